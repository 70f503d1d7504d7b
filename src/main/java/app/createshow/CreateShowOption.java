/*
 * Holds one entry of the create-show picker: the step it selects, a cover given as an image
 * address or as a drawable, and its intro text.
 */
package app.createshow;

import android.graphics.drawable.Drawable;

import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;

public final class CreateShowOption {
    public GameWiseCreateShowStepModel step;
    public Drawable icon;
    public String text;
    public String imageUrl;

    /**
     * The mask bits 1, 2, 4 and 8 stand for step, imageUrl, text and icon. For example, 24
     * includes bit 8, so icon becomes null and the other three arguments are kept.
     */
    public CreateShowOption(GameWiseCreateShowStepModel step, String imageUrl, String text, Drawable icon, boolean flag, int mask) {
        // each set bit in mask replaces the matching argument with its default
        step = (mask & 1) != 0 ? null : step;
        imageUrl = (mask & 2) != 0 ? null : imageUrl;
        text = (mask & 4) != 0 ? null : text;
        icon = (mask & 8) != 0 ? null : icon;
        this.step = step;
        this.imageUrl = imageUrl;
        this.text = text;
        this.icon = icon;
    }

    public final GameWiseCreateShowStepModel getStep() {
        return this.step;
    }

    public final String getText() {
        return this.text;
    }

    public CreateShowOption() {
        // Passing 31 sets all four bits, so every field starts null.
        this(null, null, null, null, false, 31);
    }
}
