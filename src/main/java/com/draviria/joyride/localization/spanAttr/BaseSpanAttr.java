package com.draviria.joyride.localization.spanAttr;

/**
 * What replaces a placeholder in a localized text; SpanFormatter switches on getType():
 * "none", "text" or "image".
 */
public abstract class BaseSpanAttr {
    public abstract String getType();
}
