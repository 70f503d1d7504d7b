package com.draviria.joyride.localization.spanAttr;

/**
 * A placeholder replaced by a square image: the drawable named source, width pixels a side
 * (SpanFormatter's "image" type).
 */
public class ImageSpanAttr extends BaseSpanAttr {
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
}
