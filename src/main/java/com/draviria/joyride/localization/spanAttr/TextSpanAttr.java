package com.draviria.joyride.localization.spanAttr;

import android.os.Parcel;

/**
 * A placeholder replaced by styled text (SpanFormatter's "text" type). A colour of -1 leaves the
 * text's colour as it is.
 */
public class TextSpanAttr extends BaseSpanAttr {
    public static final Creator<TextSpanAttr> CREATOR = new Creator<TextSpanAttr>() {
        @Override
        public TextSpanAttr createFromParcel(Parcel in) {
            TextSpanAttr attr = new TextSpanAttr(in.readString(), in.readInt());
            attr.underline = in.readByte() != 0;
            attr.bold = in.readByte() != 0;
            attr.italic = in.readByte() != 0;
            return attr;
        }

        @Override
        public TextSpanAttr[] newArray(int size) {
            return new TextSpanAttr[size];
        }
    };
    private final String text;
    private final int color;
    private boolean underline;
    private boolean bold;
    private boolean italic;

    public TextSpanAttr(String text) {
        this(text, -1);
    }

    public TextSpanAttr(String text, int color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public String getType() {
        return "text";
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeByte((byte) (underline ? 1 : 0));
        dest.writeByte((byte) (bold ? 1 : 0));
        dest.writeByte((byte) (italic ? 1 : 0));
    }
}
