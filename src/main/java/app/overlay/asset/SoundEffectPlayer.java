/*
 * Asset that resolves a downloaded .wav file for an overlay item and, once the sound pool reports
 * it loaded, plays it and schedules a completion task. The constructor looks up the local path
 * through the asset's download manager and queues an urgent download when none is found. soundId
 * is assigned outside this class and gates playback in onLoaded, and each completion raises
 * playCount.
 */
package app.overlay.asset;

import android.util.Log;
import android.net.Uri;
import android.text.TextUtils;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.download.AssetDownloadManager;
import app.download.AssetInfo;
import app.session2.SoundCompletionTask;
import app.stream.stats.StreamStatsHelper;
import app.support.Logger;

import com.draviria.joyride.handlers.SoundEffectsHandler;
import com.draviria.joyride.models.assets.AssetDataModel;

import java.util.concurrent.TimeUnit;

public class SoundEffectPlayer extends AssetBase implements SoundEffectsHandler.ISoundCallbackListener {

    public Uri soundUri;
    /**
     * -1 means no sound assigned; onLoaded does nothing unless this is greater than 0.
     */
    public volatile int soundId = -1;
    public int playCount;
    public long startTime;

    public SoundEffectPlayer(AssetInfo assetInfo, AssetDataModel item) {
        context = assetInfo;
        model = item;
        playCount = 0;
        // startTime holds whole seconds since the epoch, truncated from the millisecond clock.
        float x = System.currentTimeMillis()/1000F;
        startTime = (long)x;
        long tmp = System.currentTimeMillis();
        Logger.log(Log.INFO, "SoundEffect", String.format("assetId %s assetFolder %s getGameType %s imageFileName %s",context.assetId, context.path, context.source, model.getImageFileName()));
        AssetDownloadManager downloadManager = JoyrideUtils.getDownloadManager(context);
        String soundPath =  downloadManager.locator.resolveAssetUri(item.getImageFileName(), assetInfo, ".wav");
        // isEmpty is true for both null and "", so either one queues an urgent download, but only
        // null returns early and leaves soundUri null.
        if(TextUtils.isEmpty(soundPath)){
            downloadManager.enqueueUrgentDownload(assetInfo.assetId,assetInfo.assetId);
        }
        if(soundPath == null){
            Logger.log(Log.INFO, "SoundEffect", String.format("sound path came null for assetId %s assetFolder %s getGameType %s imageFileName %s",context.assetId, context.path, context.source, model.getImageFileName()));
            return;
        }
        soundUri = Uri.parse(soundPath);
    }

    @Override
    public boolean isSoundAsset(){
        return true;
    }

    @Override
    public void onCompletion(int soundId) {
        this.playCount++;
        int delay = this.model.getDelayValue();
    }

    @Override
    public void onLoaded(int soundId) {
        // Plays the id stored on this object, not the soundId argument, at full volume on both
        // channels, priority 1, no loop and normal rate.
        if (this.soundId > 0) {
            SoundEffectsHandler handler = SoundEffectsHandler.getInstance();
            int id = this.soundId;
            // When paused, the sound is skipped but the completion task and the stats count still
            // run.
            if (!handler.paused) {
                handler.soundPool.play(id, 1.0F, 1.0F, 1, 0, 1.0F);
            }
            // Schedule the completion callback once the sound has played through
            SoundEffectsHandler.SoundInfo entry = handler.soundInfos.get(id);
            if (entry != null && entry.callback != null) {
                // The task runs once after the entry's durationMs; entries without a callback get
                // no task.
                ThreadManager.getInstance().scheduler.schedule(new SoundCompletionTask(handler, entry, id), entry.durationMs, TimeUnit.MILLISECONDS);
            }
            StreamStatsHelper.getInstance().tracker.onSoundPlayed();
        }
    }

    @Override
    public void onLoadFailed(int soundId) {

    }
}
