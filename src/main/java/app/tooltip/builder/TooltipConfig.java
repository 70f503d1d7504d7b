package app.tooltip.builder;

/**
 * Animation settings of a tooltip; a builder may only be built with a closed config.
 */
public final class TooltipConfig {
    public static final TooltipConfig DEFAULT = new TooltipConfig(400L, true);

    public final long fadeDuration;
    public boolean closed;

    public TooltipConfig(long fadeDuration, boolean closed) {
        this.fadeDuration = fadeDuration;
        this.closed = closed;
    }
}
