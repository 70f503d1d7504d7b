package app.game.base;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import app.support.AppUtils;

/**
 * Runs getSoundResourceIds from the constructor, before subclass fields are initialized, so
 * implementations must not depend on them.
 */
public abstract class SoundPlayer {

    public Context context;
    public SoundPool soundPool;
    public SparseIntArray soundIdMap;

    public abstract int[] getSoundResourceIds();

    public SoundPlayer(Context context) {
        this.context = context;
        soundIdMap = new SparseIntArray();
        int[] resourceIds = getSoundResourceIds();

        // mapping of loaded sample Id to resource Id
        final SparseIntArray streamIds = new SparseIntArray();

        // create sound pool
        if (soundPool == null) {
            // At most two sounds play at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                soundPool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(attrs).build();
            } else {
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            }
            // Registered before any load, so no completion callback is missed.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this , streamIds));
        }

        // now load the sound resources
        if (resourceIds != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                int r = resourceIds[i];
                // The returned value is the sample id used as the key in the listener's map.
                int streamId = soundPool.load(this.context, r, 1);
                streamIds.put(streamId, r);
            }
        }
    }



    /**
     * Plays a given sound on a stream.
     *
     * @param resourceId resource id of the sound to be played.
     * @return Stream Id of the new stream.
     */
    public int playSound(int resourceId) {
        int streamId = -1;
        if (AppUtils.isSoundEnabled() && soundIdMap != null && soundIdMap.get(resourceId, -1) != -1) {
            streamId = soundPool.play(soundIdMap.get(resourceId), 1f, 1f, 5, 0, 1f);
        }
        return streamId;
    }


    /**
     * Plays a given sound on a stream.
     *
     * @param resourceId resource id of the sound to be played.
     * @param loop whether the sound loops until stopped.
     * @param volume volume for both channels.
     * @return Stream Id of the new stream.
     */
    public int playSoundWithOptions(int resourceId , boolean loop , float volume) {
        int streamId = -1;
        if (AppUtils.isSoundEnabled() && soundIdMap != null) {
            int soundId = soundIdMap.get(resourceId, -1);
            if (soundId != -1) {
                // A loop count of -1 repeats until the stream is stopped.
                int loops = loop ? -1 : 0;
                streamId = soundPool.play(soundIdMap.get(resourceId), volume, volume, 5, loops, 1f);
            }
        }
        return streamId;
    }

}
