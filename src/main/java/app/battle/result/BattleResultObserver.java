/*
 * Handles rematch updates sent as a pair of command and data map. Each value stores the command on
 * the fragment, logs it with the game result, and acts on it: found matches refresh the view model
 * with the map, channel subscription allows rematch and runs a deferred accept, and the rematch
 * commands update the rematch button. The command is then kept as rematchState.
 */
package app.battle.result;

import androidx.lifecycle.Observer;

import java.util.Map;

import app.battle.viewmodel.BattleResultViewModel;
import app.support.Logger;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BattleResultObserver<T> implements Observer {
    public final BattleResultFragment fragment;

    public BattleResultObserver(BattleResultFragment battleResultFragment) {
        this.fragment = battleResultFragment;
    }

    @Override
    public void onChanged(Object value) {
        // A null pair sets the command to null, skips the switch, and so also leaves rematchState
        // null at the end.
        Pair pair = (Pair) value;
        BattleResultFragment battleResultFragment = this.fragment;
        Map map = null;
        battleResultFragment.rematchCommand = pair != null ? (String) pair.getFirst() : null;
        if (pair != null) {
            map = (Map) pair.getSecond();
        }
        Logger.log(3, this.fragment.logTag, "BattleResult: " + this.fragment.rematchCommand + " gameResult: " + this.fragment.gameResult + ' ');
        String command = this.fragment.rematchCommand;
        if (command != null) {
            switch (command) {
                case "MATCH_FOUND_N":
                    BattleResultFragment.refreshViewModel(battleResultFragment, map);
                    break;
                case "MATCH_FOUND":
                    BattleResultFragment.refreshViewModel(battleResultFragment, map);
                    break;
                case "MATCH_MAKING_CHANNEL_SUBSCRIBED":
                    // The flag is set before any deferred accept is carried out.
                    battleResultFragment.rematchAllowed = true;
                    if (battleResultFragment.rematchDeferred) {
                        battleResultFragment.challengeAccept();
                    }
                    break;
                case "GAME_REMATCH": {
                    battleResultFragment.updateRematchButton(battleResultFragment.rematchCommand);
                    String gameResult = battleResultFragment.gameResult;
                    break;
                }
                case "GAME_REMATCH_DENIED": {
                    BattleResultViewModel battleViewModel2 = battleResultFragment.viewModel;
                    if (battleViewModel2 != null) {
                        battleViewModel2.cancelRematchTimeout();
                    }
                    // On a denial the button changes only once a game result is known.
                    if (battleResultFragment.gameResult != null) {
                        battleResultFragment.updateRematchButton(battleResultFragment.rematchCommand);
                        Intrinsics.areEqual((Object) battleResultFragment.rematchState, (Object) "GAME_REMATCH");
                    }
                    break;
                }
                case "GAME_REMATCH_DENIED_COMMAND_LOCALLY": {
                    battleResultFragment.updateRematchButton(battleResultFragment.rematchCommand);
                    String gameResult = battleResultFragment.gameResult;
                    break;
                }
                // Unknown commands change nothing here but are still stored as rematchState below.
                default:
                    break;
            }
        }
        // This runs for every value, after the switch, so rematchState still holds the previous
        // command while a case is handled.
        battleResultFragment.rematchState = battleResultFragment.rematchCommand;
    }
}
