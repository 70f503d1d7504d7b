/*
 * Pairs each gender with an index starting at 1, a display label, a drawable resource id and the
 * matching k.p.b.model.Gender value. Only MALE has an image; the others hold -1, so callers need
 * to check for -1 before using it as a resource.
 */
package app.domain;

import com.draviria.joyride.R;

public enum Gender {
    /**
     * NON_BINARY maps to OTHER, the one pair whose constant names differ.
     */
    MALE(1, "Male", R.drawable.default_profile_image, k.p.b.model.Gender.MALE), FEMALE(2, "Female", -1, k.p.b.model.Gender.FEMALE), NON_BINARY(3, "Non-binary", -1, k.p.b.model.Gender.OTHER);

    public final int image;
    public final k.p.b.model.Gender moEngageGenderType;
    public final String text;
    public final int index;

    Gender(final int index, final String text, final int image, k.p.b.model.Gender moEngageGenderType) {
        this.index = index;
        this.text = text;
        this.image = image;
        this.moEngageGenderType = moEngageGenderType;
    }

    public final int getImage() {
        return this.image;
    }

    public final int getIndex() {
        return this.index;
    }

    public final k.p.b.model.Gender getMoEngageGenderType() {
        return this.moEngageGenderType;
    }

    public final String getText() {
        return this.text;
    }
}
