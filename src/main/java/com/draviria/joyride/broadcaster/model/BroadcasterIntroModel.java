/*
 * Holds a title, an image string and body text as three mutable string fields with plain getters
 * and setters; nothing is checked, so any of them may be null.
 */
package com.draviria.joyride.broadcaster.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BroadcasterIntroModel {

    public String title;
    public String imageString;
    public String texts;

    public BroadcasterIntroModel(
            String title,
            String imageString,
            String texts
    ) {
        this.title = title;
        this.imageString = imageString;
        this.texts = texts;
    }

    // Arguments whose bit is set in mask fall back to their defaults.
    public
    BroadcasterIntroModel(String title, String imageString, String texts, int mask, DefaultConstructorMarker marker)
    {
        // Bit 1 nulls title, bit 2 nulls imageString and bit 4 nulls texts; the no-argument
        // constructor passes 7 (1+2+4), so all three start null.
        this((mask & 1) != 0 ? null : title, (mask & 2) != 0 ? null : imageString, (mask & 4) != 0 ? null : texts);
    }

    public final String getImageString() {
        return this.imageString;
    }

    public final String getTexts() {
        return this.texts;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public final void setTexts(String texts) {
        this.texts = texts;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public BroadcasterIntroModel() {
        this(null, null, null, 7, null);
    }
}
