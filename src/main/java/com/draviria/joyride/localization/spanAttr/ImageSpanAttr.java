package com.draviria.joyride.localization.spanAttr;

import android.os.Parcel;

/**
 * A placeholder replaced by a square image: the drawable named source, width pixels a side
 * (SpanFormatter's "image" type).
 */
public class ImageSpanAttr extends BaseSpanAttr {
    public static final Creator<ImageSpanAttr> CREATOR = new Creator<ImageSpanAttr>() {
        @Override
        public ImageSpanAttr createFromParcel(Parcel in) {
            ImageSpanAttr attr = new ImageSpanAttr();
            attr.source = in.readString();
            attr.width = in.readInt();
            return attr;
        }

        @Override
        public ImageSpanAttr[] newArray(int size) {
            return new ImageSpanAttr[size];
        }
    };
    private String source;
    private int width;

    @Override
    public String getType() {
        return "image";
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeInt(width);
    }
}
