package app.tooltip.builder;

/**
 * Where a tooltip sits relative to its anchor.
 */
public enum TooltipPosition {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM,
    CENTER
}
