/*
 * Process-wide singleton that keeps the newest Augmentor result, a cache of remote augmentors and
 * the safe-chat state that drives a pixellation filter. The constructor registers it on the
 * default EventBus. A NewRoomJoined event sets safeChatEnabled and pixelates or de-pixelates the
 * current user. An AugmentorUpdated event rebuilds the filter on the main thread through
 * applyPixellation. applyPixellation dereferences the FaceTracker, so setCallback must come before
 * the first such event.
 */
package app.pixel;

import android.util.ArrayMap;
import android.util.Log;

import com.ulsee.UlsFaceAR;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import app.adjust.request.Notification.AugmentorUpdated;
import app.adjust.request.Notification.NewRoomJoined;
import app.alerts.UserHelper;
import app.overlay.OverlayManager;
import app.filter.FilterEffects;
import app.filter.store.FilterManager;
import app.game.base.Augmentor;
import app.support.Logger;
import app.support.PartyRoomManager;
import app.support.PreferenceStore;

import org.greenrobot.eventbus.ThreadMode;

import ar.tracking.FaceTracker;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.w;

public class PixelFilterManager {

    public FaceTracker callback;
    public Augmentor latestResult;
    public long latestTimestamp;
    public int counter;

    public static volatile PixelFilterManager instance;

    /**
     * Bounds start as "" and the text of Long.MAX_VALUE, the same values reset restores.
     */
    public PixelFilterManager() {
        bounds[0] = "";
        bounds[1] = Long.toString(Long.MAX_VALUE);
        FilterEffects.initAll();
        safeChatEnabled = false;
        EventBus.getDefault().register(this);
    }

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a
     * half-built manager.
     */
    public static PixelFilterManager getInstance() {
        if (instance == null) {
            synchronized (PixelFilterManager.class) {
                if (instance == null) {
                    instance = new PixelFilterManager();
                }
            }
        }
        return instance;
    }

    public static boolean isInstantiated() {
        return instance != null;
    }

    public void setCallback(FaceTracker callback) {
        this.callback = callback;
    }

    public void submitResult(Augmentor result, long timestamp) {
        offerResult(result, timestamp);
    }

    public void offerResult(Augmentor result, long ts) {
        // Equal timestamps replace and older ones are dropped, e.g. with latest 100, an offer at
        // 90 is ignored and one at 100 replaces the result.
        if (ts >= latestTimestamp) {
            latestTimestamp = ts;
            latestResult = result;
        }
    }

    public int getCounter() {
        return counter;
    }

    /**
     * getBounds hands out this array itself, so a caller writing to it changes the manager's
     * bounds.
     */
    public String[] bounds = new String[2];
    public String[] getBounds() {
        return bounds;
    }

    public Augmentor getLatestResult() {
        return latestResult;
    }

    public void removeRemote(final String id) {
        OverlayManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The cache entry and the matching "remote_"+id filter are removed together, and
                // only when the id is cached.
                if (remoteCache.get(id) != null) {
                    remoteCache.remove(id);
                    FilterManager.getInstance().filterStore.filtersById.remove("remote_" + id);
                }
            }
        });
    }

    public w filterChain = new w();
    public Map<String, Augmentor> remoteCache = new ArrayMap<>();

    public void reset() {
        bounds[0] = "";
        bounds[1] = Long.toString(Long.MAX_VALUE);
    }

    public void applyPixellation() {
        // Throws NullPointerException if setCallback was never called.
        callback.reset();
        callback.clear();
        callback.setMaskImage(null);

        UlsFaceAR.a_4 = false;
        x0.a.a.a.a.y.a.a(null);
        // No pixel filter while rooms are shown and the current user is not pixelated
        if (PartyRoomManager.getInstance().shouldDisplayRooms() && !UserHelper.getInstance().getCurrentUser().isPixelated()) {
            Logger.log(Log.INFO, PIXEL_FILTER_TAG, "WTH");
        } else {
            Logger.log(Log.INFO, PIXEL_FILTER_TAG, "Applied pixellation filter");
            GPUImageFilterGroup f = new GPUImageFilterGroup();
            f.addFilter(filterChain);
            x0.a.a.a.a.y.a.a(f);
        }
    }

    private static final String PIXEL_FILTER_TAG = "Pixellation";
    public volatile boolean safeChatEnabled;

    @Subscribe
    public void onEvent(NewRoomJoined event) {
        Map<String, Object> params = event.params;

        // Trusted users never get safe chat, whatever the room parameters say, and passive mode is
        // allowed for them.
        if (PartyRoomManager.isCurrentUserTrusted()) {
            safeChatEnabled = false;
            PartyRoomManager.getInstance().passiveAllowed = true;
        } else {
            // A missing key falls back to the stored preference, defaulting to false. A Boolean is
            // used as is. A String goes through parseBoolean, so "TRUE" gives true and "yes" gives
            // false. Any other type gives false.
            if (!params.containsKey("isSafeChatEnabled")) {
                safeChatEnabled = PreferenceStore.getBoolean("isSafeChatEnabled", false);
            } else {
                Object object = params.get("isSafeChatEnabled");
                if (object instanceof Boolean) {
                    safeChatEnabled = (Boolean) object;
                } else if (object instanceof String) {
                    safeChatEnabled = Boolean.parseBoolean((String) object);
                } else {
                    safeChatEnabled = false;
                }
            }
        }

        // The current user is pixelated exactly when safe chat ended up enabled, so trusted users
        // are always de-pixelated.
        if (!safeChatEnabled) {
            UserHelper.getInstance().getCurrentUser().dePixelate();
        } else {
            UserHelper.getInstance().getCurrentUser().pixelate();
        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AugmentorUpdated event) {
        applyPixellation();
    }
}
