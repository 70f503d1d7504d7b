package app.stream.stats;

import android.os.SystemClock;

/**
 * Holds the stats kept for the running stream; the instance is dropped when the app session ends.
 */
public class StreamStatsHelper {
    public static StreamStatsHelper instance;

    public final SoundTracker tracker = new SoundTracker();

    public static synchronized StreamStatsHelper getInstance() {
        if (instance == null) {
            instance = new StreamStatsHelper();
        }
        return instance;
    }

    /** Counts the sound effects played, so audio stats can tell them from the microphone. */
    public static class SoundTracker {
        public int soundsPlayed;
        public long lastSoundAt;

        public synchronized void onSoundPlayed() {
            soundsPlayed++;
            lastSoundAt = SystemClock.elapsedRealtime();
        }

        /** Called when a sound asset finishes, so the next one counts from zero. */
        public synchronized void reset() {
            soundsPlayed = 0;
            lastSoundAt = 0;
        }
    }
}
