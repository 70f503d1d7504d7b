/*
 * Tracks, in persistent preferences, whether the user joined a game show through a social call and
 * how many distinct shows have been recorded since. A subscriber-call-connected notification,
 * received while the user is playing a current show, marks that show as the last social join and
 * restarts the set of recorded show ids with it. register must be called for notifications to
 * arrive, and unregister stops them.
 */
package app.alerts;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashSet;
import java.util.Set;

import app.adjust.request.OverloadedNotification;
import app.support.GameShowManager;
import app.support.PreferenceStore;

public class SocialGameShowTracker {
    /**
     * Ids are stored as decimal strings; an id already in the set causes no write.
     */
    public void recordSocialGameShowJoin(long gameShowId) {
        Set<String> gameShowIdSet = PreferenceStore.getStringSet("GAME_SHOW_AFTER_SOCIAL_JOINED", null);
        if (gameShowIdSet == null) {
            gameShowIdSet = new HashSet();
        }
        String gameShowIdStr = gameShowId + "";
        if (!gameShowIdSet.contains(gameShowIdStr)) {
            gameShowIdSet.add(gameShowIdStr);
            PreferenceStore.putStringSet("GAME_SHOW_AFTER_SOCIAL_JOINED", gameShowIdSet);
        }
    }

    /**
     * Clearing the set before recording means getSocialGameShowJoinCount returns 1 right after a
     * social join, then grows as other shows are recorded.
     */
    public void markSocialGameShowJoined(long gameShowId) {
        String gameShowIdStr = gameShowId + "";
        PreferenceStore.putStringWithExpiry("LAST_SOCIAL_GAME_SHOW_JOINED", gameShowIdStr, -1L);
        PreferenceStore.remove("GAME_SHOW_AFTER_SOCIAL_JOINED");
        recordSocialGameShowJoin(gameShowId);
    }

    /**
     * The check keeps a second call from registering the same object twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only checks that the key exists; the stored show id is not read.
     */
    public boolean hasJoinedSocialGameShow() {
        return PreferenceStore.hasKey("LAST_SOCIAL_GAME_SHOW_JOINED");
    }

    public void clearSocialJoinState() {
        PreferenceStore.remove("LAST_SOCIAL_GAME_SHOW_JOINED");
        PreferenceStore.remove("GAME_SHOW_AFTER_SOCIAL_JOINED");
    }

    @Subscribe
    public void onEvent(OverloadedNotification event) {
        char eventIndex;
        GameShowInfo show;
        String eventName = event.eventName;
        // Matches the name by hash first and confirms with equals, so only
        // "NOTIFICATION_SUBSCRIBER_CALL_CONNECTED" maps to index 0; every other name falls to the
        // default and is ignored.
        switch (eventName.hashCode()) {
            case -153807701:
                if (eventName.equals("NOTIFICATION_SUBSCRIBER_CALL_CONNECTED")) {
                    eventIndex = 0;
                    break;
                }
                eventIndex = 65535;
                break;
            default:
                eventIndex = 65535;
                break;
        }
        switch (eventIndex) {
            case 0:
                // Marks a join only when the user is playing and a current show exists; otherwise
                // the event has no effect.
                if (GameShowManager.getInstance().isCurrentUserPlaying() && (show = GameShowManager.getInstance().getCurrentShow()) != null) {
                    markSocialGameShowJoined(show.getGameShowId());
                    return;
                }
                return;
            default:
                return;
        }
    }

    public int getSocialGameShowJoinCount() {
        Set<String> gameShowIdSet = PreferenceStore.getStringSet("GAME_SHOW_AFTER_SOCIAL_JOINED", null);
        if (gameShowIdSet != null) {
            return gameShowIdSet.size();
        }
        return 0;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
