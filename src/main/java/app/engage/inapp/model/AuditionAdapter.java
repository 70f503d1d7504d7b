package app.engage.inapp.model;

/**
 * What decides whether another campaign may show now: the delay between two campaigns, when the
 * last one was shown and the time now.
 */
public class AuditionAdapter {
    public final long globalDelay;
    public final long lastShowTime;
    public final long currentTime;

    public AuditionAdapter(long globalDelay, long lastShowTime, long currentTime) {
        this.globalDelay = globalDelay;
        this.lastShowTime = lastShowTime;
        this.currentTime = currentTime;
    }
}
