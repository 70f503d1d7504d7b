/*
 * Holds the four texts of a dialog: title, subtitle, hint and cta. Title and subtitle are checked
 * for null on every write through the setters and the main constructor, while hint and cta accept
 * null.
 */
package com.draviria.joyride.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenericDialogModel {
    public String title;
    public String subtitle;
    public String hint;
    public String cta;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        // The check is always given null, so reaching this line throws and the field is never
        // assigned null.
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
        }

        this.title = title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        // Same guard as setTitle: a null subtitle throws before the field is changed.
        if (subtitle == null) {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
        }

        this.subtitle = subtitle;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final String getCta() {
        return this.cta;
    }

    public final void setCta(String cta) {
        this.cta = cta;
    }

    public GenericDialogModel(String title, String subtitle, String hint, String cta) {
        // The exception names the failing parameter, title or subtitle, and is thrown before any
        // field is assigned.
        if (title == null) {
            Intrinsics.checkParameterIsNotNull(null, "title");
        }

        if (subtitle == null) {
            Intrinsics.checkParameterIsNotNull(null, "subtitle");
        }

        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.cta = cta;
    }

    // Default-arguments constructor: mask bit 4 drops hint, bit 8 drops cta
    public GenericDialogModel(String title, String subtitle, String hint, String cta, int defaultsMask, DefaultConstructorMarker marker) {
        // Title and subtitle are passed through unchanged and still checked for null, and the
        // marker argument is ignored. For example, mask 12 drops both optional texts and leaves
        // only title and subtitle.
        this(title, subtitle, (defaultsMask & 4) != 0 ? null : hint, (defaultsMask & 8) != 0 ? null : cta);
    }

}
