/*
 * JoyRide game mode that only marks its game type as JoyRide; every lifecycle and moderator hook
 * does nothing, and the getters return zero or false.
 */
package app.game.mode;

import java.util.Map;

import app.domain.GameType;
import app.game.base.BaseGame;

public class JoyRideGameMode extends BaseGame {

    public JoyRideGameMode() {
        gameType = GameType.JoyRide;
    }

    @Override
    public void onModeratorSet(String userName, Map userProperties) {

    }

    @Override
    public void onRoundStart() {

    }

    @Override
    public void onRoundEnd() {

    }

    @Override
    public void assignNewModerator() {

    }

    @Override
    public int getMaxPlayers() {
        // Zero is returned for max players and for every user's score.
        return 0;
    }

    @Override
    public int getUserScore(String userId) {
        return 0;
    }

    @Override
    public void handleJoinParams(Map<String, Object> joinParams) {

    }

    @Override
    public boolean isModerator() {
        return false;
    }
}
