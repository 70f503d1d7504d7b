package app.pubnub;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.List;

import app.support.GameShowManager;

/**
 * A GAME_SHOWS_COUNT message carries one count per show, keyed by the show's session id, next to
 * its own fields such as "event".
 */
public final class ShowCountKeys {

    /**
     * Whether the key is the session id of a show now listed.
     */
    public static boolean isShowCountKey(String key) {
        List<GameShowInfo> shows = GameShowManager.getInstance().gameShows;
        if (key == null || shows == null) {
            return false;
        }
        for (GameShowInfo show : shows) {
            if (key.equals(show.getSessionId())) {
                return true;
            }
        }
        return false;
    }
}
