package com.draviria.joyride.localization.spanAttr;

/**
 * A placeholder replaced by styled text (SpanFormatter's "text" type). A colour of -1 leaves the
 * text's colour as it is.
 */
public class TextSpanAttr extends BaseSpanAttr {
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
}
