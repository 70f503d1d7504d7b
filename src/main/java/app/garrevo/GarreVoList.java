/*
 * Turns a list of game ids into private-mode game objects, looking each one up through the
 * app-wide manager's local game service. getPrivateGames builds the list and hasPrivateGames
 * reduces it to yes or no. getGarreVo looks up a single id and returns the game without setting
 * its mode.
 */
package app.garrevo;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GarreVoList {
    public List<String> gameIds;

    /**
     * Returns null, not an empty list, when gameIds is null. Ids the service cannot resolve are
     * skipped, so three ids with one unknown give a list of two games.
     */
    public final List<PlaygroundGame> getPrivateGames() {
        ArrayList arrayList = null;
        if (this.gameIds != null) {
            arrayList = new ArrayList();
            for (String gameId : gameIds) {
                AppManager instance = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
                PlaygroundGame gameByIdAndMode = instance.getDataManager().getLocalDataHandler().getGameService().getGameByIdAndMode(gameId, GameMode.PRIVATE_GAME);
                if (gameByIdAndMode != null) {
                    // Each found game has its mode set to PRIVATE_GAME before it is added.
                    gameByIdAndMode.setGameMode(GameMode.PRIVATE_GAME);
                } else {
                    gameByIdAndMode = null;
                }
                if (gameByIdAndMode != null) {
                    arrayList.add(gameByIdAndMode);
                }
            }
        }
        return arrayList;
    }

    public final boolean hasPrivateGames() {
        Collection privateGames = getPrivateGames();
        // A null list and an empty list both count as having no private games.
        return !(privateGames == null || privateGames.isEmpty());
    }

    public final PlaygroundGame getGarreVo(String gameId) {
        if (gameId != null) {
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");
            return instance.getDataManager().getLocalDataHandler().getGameService().getGameByIdAndMode(gameId, GameMode.PRIVATE_GAME);
        }
        // A null id fails the Kotlin parameter check and throws instead of querying the service.
        Intrinsics.checkParameterIsNotNull(null, "gameId");
        throw null;
    }
}
