package app.support;

/**
 * Keeps two strings and a timestamp from creation, so logSoftBlockClick later receives exactly
 * those values.
 */
public final class DelayedCallRunnable implements Runnable {
    public final String first;
    public final String second;
    public final long timestamp;

    public DelayedCallRunnable(String str, String str2, long j) {
        this.first = str;
        this.second = str2;
        this.timestamp = j;
    }

    @Override
    public void run() {
        AppUtils.logSoftBlockClick(this.first, this.second, this.timestamp);
    }
}
