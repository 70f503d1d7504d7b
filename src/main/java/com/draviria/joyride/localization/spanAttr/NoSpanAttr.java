package com.draviria.joyride.localization.spanAttr;

/**
 * A placeholder replaced by plain text, with no styling (SpanFormatter's "none" type).
 */
public class NoSpanAttr extends BaseSpanAttr {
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
}
