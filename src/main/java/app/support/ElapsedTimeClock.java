package app.support;

import android.os.SystemClock;

/**
 * Clock based on elapsed realtime that can be offset to a server time in milliseconds.
 */
public class ElapsedTimeClock {
    /**
     * Created lazily once under the class lock.
     */
    public static volatile ElapsedTimeClock instance;

    public long offset;
    public long startElapsed;

    public ElapsedTimeClock() {
        startElapsed = SystemClock.elapsedRealtime();
        Math.floor(startElapsed / 1000L);
        offset = 0L;
    }

    public static ElapsedTimeClock getInstance() {
        if (instance == null) {
            synchronized (ElapsedTimeClock.class) {
                if (instance == null) {
                    instance = new ElapsedTimeClock();
                }
            }
        }
        return instance;
    }

    public void syncServerTime(long serverTimeMillis) {
        synchronized (this) {
            applyServerTime(serverTimeMillis);
        }
    }

    /**
     * Syncs server time if it has not already been synchronized.
     *
     * @return true if server time was synced, false if it was already synced.
     */
    public boolean syncIfUnset(long serverTimeMillis) {
        synchronized (this) {
            // An offset of zero means unsynced, so a server time of exactly 0 is never treated as
            // synced.
            if (offset != 0L) {
                return false;
            }
            applyServerTime(serverTimeMillis);
            return true;
        }
    }

    /**
     * Starts counting afresh from the time the clock reads now (the device clock while unsynced),
     * so a show's join keeps the server time its timers compare against.
     */
    public void reset() {
        synchronized (this) {
            applyServerTime(getServerTimeMillis());
        }
    }

    public void forceSyncServerTime(long serverTimeMillis) {
        synchronized (this) {
            applyServerTime(serverTimeMillis);
        }
    }

    /**
     * The sync methods call this under the instance lock. Example: sync 1,700,000,000,000 at
     * elapsed 5,000, and at elapsed 8,000 getElapsedMillis returns 1,700,000,003,000.
     */
    public void applyServerTime(long serverTimeMillis) {
        offset = serverTimeMillis;
        startElapsed = SystemClock.elapsedRealtime();
        Math.floor(startElapsed / 1000L);
    }

    public long getElapsedMillis() {
        // Before sync this is raw elapsed time since boot, not a wall-clock time.
        if (offset == 0L) {
            return SystemClock.elapsedRealtime();
        } else {
            return SystemClock.elapsedRealtime() - startElapsed + offset;
        }
    }

    public long getRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public long getServerTimeMillis() {
        // Uses the device wall clock until a server time is applied.
        if (offset == 0L) {
            return System.currentTimeMillis();
        } else {
            return getElapsedMillis();
        }
    }

    public long getWallClockMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Integer division truncates, so 1,999 ms gives 1 second.
     */
    public long getElapsedSeconds() { return getElapsedMillis() / 1000; }
    public long getWallClockSeconds() { return (long) Math.floor(System.currentTimeMillis() / 1000); }

}
