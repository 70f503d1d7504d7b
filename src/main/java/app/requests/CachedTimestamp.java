/*
 * Stores the elapsed-seconds clock reading each time refreshTimestamp is called.
 */
package app.requests;

import app.support.ElapsedTimeClock;

public class CachedTimestamp {
    public long timestamp;

    public void refreshTimestamp() {
        this.timestamp = ElapsedTimeClock.getInstance().getElapsedSeconds();
    }
}
