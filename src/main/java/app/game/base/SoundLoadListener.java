/*
 * After SoundPool loads a sample, it looks up the resource id recorded for that sample id and
 * stores the pair in soundIdMap. playSound plays only resources found there.
 */
package app.game.base;

import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {


    public final SoundPlayer soundPlayer;
    public final SparseIntArray streamIds;

    public SoundLoadListener(SoundPlayer player, SparseIntArray streamIds) {
        this.soundPlayer = player;
        this.streamIds = streamIds;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        int soundId = streamIds.get(sampleId);
        soundPlayer.soundIdMap.put(soundId, sampleId);
    }

}
