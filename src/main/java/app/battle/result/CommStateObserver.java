/*
 * Drives a MatchMakingFragment from match-making status changes. Each value is a Kotlin Pair of a
 * status string and a map payload. The status is written to the fragment's matchStatus and logged
 * before it is acted on. The payload goes to the fragment for found matches and to the view model
 * for partial matches. The game is started lazily by the first status that needs it, and the
 * fragment's gameState prevents a second start.
 */
package app.battle.result;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.draviria.joyride.battle.view.custom.matchmaking.BattleMatchMakingNUserView;

import java.util.Map;

import app.ViewIds;
import app.battle.analytics.BattleFailureReason;
import app.battle.viewmodel.MatchMakingViewModel;
import app.support.AppUtils;
import app.support.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class CommStateObserver<T> implements Observer {
    public final MatchMakingFragment fragment;

    public CommStateObserver(MatchMakingFragment matchMakingFragment) {
        this.fragment = matchMakingFragment;
    }

    @Override
    public void onChanged(Object t) {
        String status;
        // The value carries the status and its payload
        kotlin.Pair pair = (kotlin.Pair) t;
        // The payload stays null when the observed value itself is null.
        Map map = null;
        if (pair != null) {
            status = (String) pair.getFirst();
        } else {
            status = null;
        }
        // The fragment keeps the latest status even when it is null or not handled below.
        this.fragment.matchStatus = status;
        if (pair != null) {
            map = (Map) pair.getSecond();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("PreBattle: ");
        sb.append(this.fragment.matchStatus);
        Logger.log(3, "Battle:CommHandler", sb.toString());
        String matchStatus = this.fragment.matchStatus;
        // A switch on a null String throws, so a null value or status ends the handling after
        // logging.
        if (matchStatus != null) {
            switch (matchStatus) {
                case "DISCONNECTED_MATCH_MAKING":
                    // Resets the fragment with the channel-disconnected reason's name, passing
                    // true as the second argument.
                    this.fragment.resetState(BattleFailureReason.MATCH_MAKING_CHANNEL_DISCONNECTED.name(), true);
                    break;
                // Both found statuses get identical handling: the payload goes to onMatchFound and
                // a match_found event is logged.
                case "MATCH_FOUND_N":
                    this.fragment.onMatchFound(map);
                    this.fragment.logBattleEvent("match_found", null, null);
                    break;
                case "MATCH_FOUND":
                    this.fragment.onMatchFound(map);
                    this.fragment.logBattleEvent("match_found", null, null);
                    break;
                case "PARTIAL_MATCH": {
                    MatchMakingFragment matchMakingFragment = this.fragment;
                    // Only NOT_LOADED starts initGame2, so a game that is LOADING or LOADED is not
                    // started again.
                    if (matchMakingFragment.gameState == LoadState.NOT_LOADED) {
                        matchMakingFragment.initGame2();
                    }
                    ImageView imageView = (ImageView) matchMakingFragment.findCachedView(ViewIds.btn_dismiss);
                    Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "btn_dismiss");
                    imageView.setVisibility(View.VISIBLE);
                    MatchMakingViewModel battleViewModel3 = matchMakingFragment.battleViewModel;
                    if (battleViewModel3 != null) {
                        battleViewModel3.onPartialMatchFound(map);
                    }
                    BattleMatchMakingNUserView battleMatchMakingNUserView = (BattleMatchMakingNUserView) matchMakingFragment.findCachedView(ViewIds.battle_users_info_n_view);
                    battleViewModel3 = matchMakingFragment.battleViewModel;
                    // The session is read from the view model after it has received the payload;
                    // with no view model, the view is bound to null.
                    battleMatchMakingNUserView.bindSession(battleViewModel3 != null ? battleViewModel3.getGameSession() : null, false);
                    AppUtils.isNeverEnabled();
                    matchMakingFragment.setStatusText("PARTIAL_MATCH_FOUND");
                    this.fragment.logBattleEvent("matchmaking_in_progress", null, null);
                    break;
                }
                // Subscription only makes sure the game starts loading; no status text is set and
                // no event is logged.
                case "MATCH_MAKING_CHANNEL_SUBSCRIBED": {
                    MatchMakingFragment matchMakingFragment2 = this.fragment;
                    if (matchMakingFragment2.gameState == LoadState.NOT_LOADED) {
                        matchMakingFragment2.initGame2();
                    }
                    break;
                }
                case "MATCH_NOT_FOUND":
                    // Reports the timeout reason; any status not listed falls to default and is
                    // ignored.
                    this.fragment.showMatchError(BattleFailureReason.MATCH_MAKING_TIMEOUT.name());
                    break;
                default:
                    break;
            }
        }
    }
}
