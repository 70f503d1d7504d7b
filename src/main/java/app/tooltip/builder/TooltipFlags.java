package app.tooltip.builder;

/**
 * Close-policy bits of a tooltip; all set by default, callers clear the ones they don't want.
 */
public final class TooltipFlags {
    public static final int TOUCH_INSIDE = 2;
    public static final int TOUCH_OUTSIDE = 4;
    public static final int CONSUME = 8;
    public static final int TOUCH_ANYWHERE = 0x10;

    public int value = TOUCH_INSIDE | TOUCH_OUTSIDE | CONSUME | TOUCH_ANYWHERE;
}
