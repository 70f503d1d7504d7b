package com.draviria.joyride.localization.spanAttr;

import android.os.Parcel;

/**
 * A placeholder replaced by plain text, with no styling (SpanFormatter's "none" type).
 */
public class NoSpanAttr extends BaseSpanAttr {
    public static final Creator<NoSpanAttr> CREATOR = new Creator<NoSpanAttr>() {
        @Override
        public NoSpanAttr createFromParcel(Parcel in) {
            return new NoSpanAttr(in.readString());
        }

        @Override
        public NoSpanAttr[] newArray(int size) {
            return new NoSpanAttr[size];
        }
    };
    private final String text;

    public NoSpanAttr(String text) {
        this.text = text;
    }

    @Override
    public String getType() {
        return "none";
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
