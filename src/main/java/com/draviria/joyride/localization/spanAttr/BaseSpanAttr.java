package com.draviria.joyride.localization.spanAttr;

import android.os.Parcelable;

/**
 * What replaces a placeholder in a localized text; SpanFormatter switches on getType():
 * "none", "text" or "image". Parcelable, so that popup data models carry their replacements.
 */
public abstract class BaseSpanAttr implements Parcelable {
    public abstract String getType();

    @Override
    public int describeContents() {
        return 0;
    }
}
