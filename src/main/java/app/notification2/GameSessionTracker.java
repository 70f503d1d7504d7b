/*
 * Reports party-room session events and measures how long each game lasted. The two change
 * handlers compare an old and a new SessionStateModel, send a join or start event through
 * JoyrideUtils.sendSessionState2 and record the start time in lastGameStartTime. Leaving a room or
 * ending a game goes through reportGameTime, which adds the time elapsed since that shared start.
 */
package app.notification2;

import com.draviria.joyride.models.SessionStateModel;

import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.quest.UserManager;

public class GameSessionTracker {
    public static GameSessionTracker instance;

    /**
     * Creates the shared tracker on the first call and returns the same object afterwards.
     */
    public static GameSessionTracker getInstance() {
        if (instance == null) {
            instance = new GameSessionTracker();
        }
        return instance;
    }

    public long lastGameStartTime;

    public void onPartyRoomChanged(SessionStateModel oldState, SessionStateModel newState) {
        long now = JoyrideUtils.getLocalClockMillis();

        // The leave report runs before the join branch, so it still measures against the previous
        // lastGameStartTime rather than a value the join may overwrite.
        if (oldState.isInGame() && oldState.isPartyRoom()) {
            Map data = oldState.convertToDictionary();
            data.put("timestamp", now);
            data.put("trigger", "userLeaving");
            reportGameTime(data, now);
        }

        if (newState.isPartyRoom()) {
            Map data = newState.convertToDictionary();
            data.put("timestamp", now);
            data.put("trigger", "userJoined");

            if (newState.isInGame()) {
                lastGameStartTime = now;
            }

            JoyrideUtils.sendSessionState2(data);
        }
    }

    public void onGameStateChanged(SessionStateModel oldState, SessionStateModel newState) {
        boolean oldStatus = oldState.isInGame();
        boolean newStatus = newState.isInGame();

        long now = JoyrideUtils.getLocalClockMillis();

        // Only the in-game to not-in-game transition inside a party room reports a game time.
        if(oldStatus && !newStatus && oldState.isPartyRoom()) {
            // send game time
            Map data = oldState.convertToDictionary();
            data.put("timestamp", now);
            data.put("trigger", "gameEnd");
            reportGameTime(data, now);
        }
        if(!oldStatus && newStatus && newState.isPartyRoom()) {
            Map data = newState.convertToDictionary();
            data.put("timestamp", now);
            data.put("trigger", "gameStart");
            lastGameStartTime = now;
            JoyrideUtils.sendSessionState2(data);
        }
    }

    public void reportGameTime(Map data, long ts) {
        data.put("userIdLeft", String.valueOf(UserManager.getInstance().getUserModel().getUserId()));
        // Elapsed milliseconds as a string, e.g. a start of 1000 and an end of 61000 give "60000";
        // if no start was recorded, the field is still 0 and the whole clock reading is reported.
        data.put("gameTime", String.valueOf(ts - lastGameStartTime));

        JoyrideUtils.sendSessionState2(data);
    }
}
