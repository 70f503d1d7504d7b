package app.tinydancer;

/**
 * Entry point of the frame-rate monitor.
 */
public final class TinyDancer {

    public static TinyDancerBuilder create() {
        return new TinyDancerBuilder();
    }
}
