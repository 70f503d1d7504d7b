/*
 * A function reference to the leaderboard fragment's onGameSelected. Invoking it with a game logs
 * the choice and records a change_game tab click with both the new and the previous game names. It
 * then stores the game as selectedGame and reloads data for the current tab. getName, getOwner and
 * getSignature describe the referenced method for Kotlin reflection.
 */
package app.playground.challenge;

import app.playground.flow.PlaygroundBiEvents;
import app.support.Logger;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class GameSelectedHandler extends FunctionReference implements Function1 {
    public GameSelectedHandler(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        // The arity is 1, and the fragment becomes the receiver that invoke casts back.
        super(1, playgroundLeaderboardFragment);
    }

    @Override
    public final String getName() {
        return "onGameSelected";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlaygroundLeaderboardFragment.class);
    }

    @Override
    public final String getSignature() {
        return "onGameSelected(Lcom/draviria/joyride/playground/models/PlaygroundGame;)V";
    }

    @Override
    public Object invoke(Object obj) {
        PlaygroundGame playgroundGame = (PlaygroundGame) obj;
        if (playgroundGame != null) {
            PlaygroundLeaderboardFragment playgroundLeaderboardFragment = (PlaygroundLeaderboardFragment) this.receiver;
            String logTag = playgroundLeaderboardFragment.logTag;
            // The log uses level 3.
            Logger.log(3, logTag, "onGameSelected(): game -> " + playgroundGame.getGameDisplayName());
            PlaygroundBiEvents playgroundBiEvents = AppManager.getInstance().getRetentionHelper().playgroundBiEvents;
            String gameDisplayName = playgroundGame.getGameDisplayName();
            PlaygroundGame selectedGame = playgroundLeaderboardFragment.selectedGame;
            // The previous name is read before selectedGame is overwritten. On the first selection
            // it is null, so null is logged as the previous game.
            playgroundBiEvents.logLeaderboardTabClick("change_game", gameDisplayName, selectedGame != null ? selectedGame.getGameDisplayName() : null);
            // The new game is stored before loadUserDataForSelectedTab is called, so that call
            // already sees it.
            playgroundLeaderboardFragment.selectedGame = playgroundGame;
            playgroundLeaderboardFragment.loadUserDataForSelectedTab();
            return Unit.INSTANCE;
        }
        // A null game is rejected: checkParameterIsNotNull throws IllegalArgumentException naming
        // p1, so the throw null after it is never reached.
        Intrinsics.checkParameterIsNotNull(null, "p1");
        throw null;
    }
}
