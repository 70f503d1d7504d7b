/*
 * Holds process-wide overlay state in statics, plus a lazily created singleton whose single worker
 * thread runs remote overlay tasks one at a time. Incoming remote overlay events are read from a
 * map and queued as RemoteOverlayTask runs, and those runs read and update lastOverlayTimestamp.
 * The other static helpers group or index assets by their triggers, pass anchor-filter events to
 * the video client, and prepare a filter already in the store.
 */
package app.overlay;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.filter.Filter;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.filter.store.FilterManager;
import app.overlay.asset.AssetBase;
import app.util.Utils;

public class OverlayManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    public static volatile OverlayManager instance;
    public static Random random = new Random();
    public static Map<String, List<String>> audioTriggerMap = null;

    /**
     * Trigger time of the most recently recorded earliest remote overlay; it starts at -1 and
     * RemoteOverlayTask writes it.
     */
    public static long lastOverlayTimestamp = -1L;

    /**
     * One worker thread, so queued RemoteOverlayTask runs never overlap and each run sees the
     * earlier runs' writes to the shared statics in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null)
                    instance = new OverlayManager();
            }
        }
        return instance;
    }

    // Groups assets by their trigger key; the resulting map is not used further
    public static void groupByStartTrigger(List<AssetBase> assetBases) {
        Map<String, List<AssetBase>> triggerMap = new ArrayMap<>();
        for (AssetBase assetBase : assetBases) {
            // The key is the audio trigger when it is set, otherwise the start trigger, with the
            // random group appended after an underscore when it is non-zero; for example, start
            // trigger tap with group 2 gives tap_2. Assets left with a null or empty key are
            // skipped.
            String assetType = assetBase.model.getStartTrigger();
            if (!TextUtils.isEmpty(assetBase.model.getAudioTrigger())) {
                assetType = assetBase.model.getAudioTrigger();
            }

            if (assetType != null && assetBase.model.getRandomGroup() != 0) {
                assetType = Utils.concatTwo(assetType, "_")
                        .append(assetBase.model.getRandomGroup()).toString();
            } else {
                assetType = (assetType == null) ? null : assetType;
            }
            if (!TextUtils.isEmpty(assetType)) {
                List<AssetBase> assets = triggerMap.get(assetType);
                if (assets == null) {
                    assets = new LinkedList<>();
                } else {
                    assets.add(assetBase);
                }
                triggerMap.put(assetType, assets);
            }
        }
        triggerMap.remove("no trigger");
    }

    /**
     * Each call replaces the static audioTriggerMap with a map from asset type to its assets'
     * audio triggers in input order. Assets with an empty audio trigger are skipped and repeated
     * triggers are kept, so an empty list yields an empty map, not null.
     */
    public static void buildAudioTriggerMap(List<AssetBase> assets) {
        audioTriggerMap = new ArrayMap<>();
        for (AssetBase asset : assets) {
            if (!TextUtils.isEmpty(asset.model.getAudioTrigger())) {
                List<String> orDefault = audioTriggerMap.get(asset.model.getAssetType());
                if (orDefault == null) {
                    orDefault = new LinkedList<>();
                    orDefault.add(asset.model.getAudioTrigger());
                    audioTriggerMap.put(asset.model.getAssetType(), orDefault);
                } else {
                    orDefault.add(asset.model.getAudioTrigger());
                }
            }
        }
    }

    /**
     * The trigger time is parsed on the calling thread, so a missing or non-numeric
     * OVERLAY_TRIGGER_TIME_STAMP throws NumberFormatException before anything is queued; both id
     * values must be Strings or the casts fail.
     */
    public static void handleRemoteOverlay(Map hashMap) {
        OverlayManager.getInstance().executor.execute(new RemoteOverlayTask(
                (String) hashMap.get("REMOTE_FILTER_ID"),
                (String) hashMap.get("REMOTE_ASSET_IN_FILTER_ID"),
                Long.valueOf((String)hashMap.get("OVERLAY_TRIGGER_TIME_STAMP"))));
    }

    public static void notifyAnchorFilterApplied(Map dataMap) {
        AppManager.getInstance()
                .getVideoClient()
                .onParticipantAnchorFilterApplied(dataMap);
    }

    /**
     * The id must already be present in the store's filtersById, and the augmentor is flagged
     * prepared only after prepare() returns.
     */
    public static void prepareRemoteFilter(String filterId) {
        Filter filter1 = FilterManager.getInstance().filterStore.filtersById.get(filterId);
        filter1.prepare();
        filter1.getAugmentor().prepared = true;
    }
}
