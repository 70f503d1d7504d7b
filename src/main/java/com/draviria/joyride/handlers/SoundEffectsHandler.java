package com.draviria.joyride.handlers;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.ArrayMap;

import java.util.Map;

/**
 * Handler class for local sound effects.
 */
public class SoundEffectsHandler {

    /** Singleton Instance */
    public static volatile SoundEffectsHandler instance;

    /** Sound pool to retrieve sounds. */
    public SoundPool soundPool;

    /** Sound infos, keyed by sound id. */
    public Map<Integer, SoundInfo> soundInfos;

    /** Pause status. */
    public boolean paused;

    /**
     * Interface for sound callback functions.
     */
    public interface ISoundCallbackListener {

        /**
         * Callback fired when sound loaded.
         *
         * @param soundId id of the sound.
         */
        void onLoaded(int soundId);

        /**
         * Callback fired when sound load failed.
         *
         * @param soundId id of the sound.
         */
        void onLoadFailed(int soundId);

        /**
         * Callback function for sound completion callback.
         * @param soundId id of the sound.
         */
        void onCompletion(int soundId);
    }

    /**
     * Sound info class to hold sound metadata.
     */
    public class SoundInfo {

        /** Sound Id. */
        public int soundId;

        /** Listener for the sound's callbacks. */
        public ISoundCallbackListener callback;

        /** Play length in milliseconds; the completion callback fires this long after play. */
        public long durationMs;
    }


    /**
     * Starts unpaused with an empty sound map and a pool that plays at most 10 streams at once.
     */
    public SoundEffectsHandler() {
        this.paused = false;
        this.soundInfos = new ArrayMap<>();

        // SoundPool.Builder and AudioAttributes exist only from API 21, so older devices use the
        // deprecated constructor with the same 10-stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build();
        } else {
            this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // Load results go to the listener stored under that sample id; ids with no SoundInfo, or
        // with a null callback, are ignored.
        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundInfo soundInfo = SoundEffectsHandler.this.soundInfos.get(sampleId);
                if (soundInfo != null && soundInfo.callback != null) {
                    // Status 0 means the sample loaded; any other status is reported as a failure.
                    if (status == 0) {
                        soundInfo.callback.onLoaded(sampleId);
                    } else {
                        soundInfo.callback.onLoadFailed(sampleId);
                    }
                }
            }
        });
    }

    /**
     * Get singleton instance.
     * @return SoundEffectsHandler instance.
     */
    public static SoundEffectsHandler getInstance() {
        // The inner null check stops two threads that both passed the outer check from each
        // creating an instance.
        if (instance == null) {
            synchronized (SoundEffectsHandler.class) {
                if (instance == null) {
                    instance = new SoundEffectsHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Pause all playing sounds and mark the handler as paused.
     */
    public void pause() {
        // Repeated calls do nothing until resume clears the flag.
        if (!this.paused) {
            if (this.soundInfos != null && this.soundInfos.size() > 0) {
                // Every active stream in the pool is paused; a null or empty map only sets the
                // flag.
                this.soundPool.autoPause();
            }
            this.paused = true;
        }
    }

    /**
     * Clear the paused state and resume the paused sounds.
     */
    public void resume() {
        // The flag is cleared and streams paused by pause are resumed.
        if (this.paused) {
            this.soundPool.autoResume();
            this.paused = false;
        }
    }
}
