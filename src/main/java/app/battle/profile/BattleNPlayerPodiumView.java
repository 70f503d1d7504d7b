/*
 * Fills an N-player battle result screen from a game session. The top three players go to a podium
 * sub-view, players from the fourth on are shown in numbered rows found by resource name, and a
 * status title tells the current user how they placed. bindSession does all the work in one pass:
 * it reads the reward from the event and whether scores count from the game, then shifts a tie at
 * rank 3 before anything is shown. Views it reads more than once are fetched through
 * findCachedViewById, which keeps them in viewCache.
 */
package app.battle.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.UserPvpSessionSummary;
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView;
import com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView;
import com.draviria.joyride.battle.view.custom.battleresult.BattleResultPodiumView;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.support.AppUtils;
import app.ViewIds;
import app.engage.core.LazyFactory;
import app.util.Utils;

public final class BattleNPlayerPodiumView extends BattlePlayerResultView {
    /**
     * Map from view id to the view found for it, created on the first lookup by
     * findCachedViewById.
     */
    public HashMap viewCache;

    public BattleNPlayerPodiumView(Context context) {
        super(context, null, 0, 6);
        // Inflates the result layout and attaches it to this view, so the ids looked up later
        // resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battle_result_n_player_podium_view, this);
    }

    /**
     * Does nothing when the session, its result list or the converted list is null; in that case
     * no view is touched and the status title keeps its previous text.
     */
    @Override // com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView
    public void bindSession(GameSession gameSession, BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        List<UserPvpSessionSummary> results;
        BigDecimal rewardValue;
        UserPvpSessionSummary currentUserSummary;
        boolean hasScore = false;
        // Stays 1 unless the session has a current game, so without one only rank 1 counts as a
        // win.
        int maxRankForWinner = 1;
        if (gameSession != null) {
            UserPvpSessionSummary[] resultList = gameSession.getResultList();
            if (!(resultList == null || (results = LazyFactory.toList(resultList)) == null)) {
                PlaygroundGame currentGame = gameSession.getCurrentGame();
                if (currentGame != null) {
                    UserPvpSessionSummary[] resultList2 = gameSession.getResultList();
                    // A null result list at this point passes 1 as the player count.
                    maxRankForWinner = currentGame.getMaxRankForWinner(resultList2 != null ? resultList2.length : 1);
                }
                // A missing event or reward amount counts as zero, so hasReward is false.
                if (battleEvent == null || (rewardValue = battleEvent.getRewardValue()) == null) {
                    rewardValue = BigDecimal.ZERO;
                }
                boolean hasReward = rewardValue.compareTo(BigDecimal.ZERO) > 0;
                // Scores are shown only for a known game that is not marked as a non-score game.
                if (!(playgroundGame == null || playgroundGame.isNonScoreGame())) {
                    hasScore = true;
                }
                ArrayList<UserPvpSessionSummary> thirdPlaced = new ArrayList<>();
                for (UserPvpSessionSummary summary : results) {
                    if (summary.getRank() == 3) {
                        thirdPlaced.add(summary);
                    }
                }
                // a tie at rank 3 moves every tied player one rank down
                if (thirdPlaced.size() > 1) {
                    // The rank is changed on the summary objects themselves, so the podium, the
                    // rows and the user's status all see the new rank; two players at 3 both
                    // become 4, and with maxRankForWinner 3 either of them sees You Lost.
                    for (UserPvpSessionSummary summary : thirdPlaced) {
                        summary.setRank(summary.getRank() + 1);
                    }
                }
                ((BattleResultPodiumView) findCachedViewById(ViewIds.container_top_positions)).bindPodium(results, gameSession, hasReward, hasScore, battleEvent, maxRankForWinner);
                // the first three players are shown on the podium, the rest in the rows below
                int size = results.size();
                // Rows exist only for list positions 3 and up; each row's id name is built by
                // Utils from the prefix, i and 1, and is looked up through getIdentifier as an id
                // in the app's package, so it depends on the list index and not on the player's
                // stored rank.
                for (int i = 0; i < size; i++) {
                    if (i >= 3) {
                        Resources resources = getResources();
                        BattleGamePlayerView battleGamePlayerView = (BattleGamePlayerView) findViewById(resources.getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("view_player_rank_")), "id", getContext().getPackageName()));
                        battleGamePlayerView.setVisibility(View.VISIBLE);
                        // The listener gets the whole list, the index and the session, not the row
                        // view.
                        battleGamePlayerView.setOnClickListener(new ResultRowFieldClickListener(results, i, gameSession));
                        // Player info is looked up by the user id converted to a string.
                        battleGamePlayerView.setData(gameSession.getPlayerInfo(String.valueOf(results.get(i).getUserId())));
                    }
                }
                int size2 = results.size();
                // A second pass over the same positions sets the text under each player.
                for (int i = 0; i < size2; i++) {
                    if (i >= 3) {
                        UserPvpSessionSummary.PvpGameResult result = results.get(i).getResult();
                        TextView textView;
                        // A pending player uses a separate text view, the abandon variant of the
                        // row's text id, while all others use the regular one.
                        if (result == UserPvpSessionSummary.PvpGameResult.PENDING) {
                            Resources resources = getResources();
                            textView = (TextView) findViewById(resources.getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("tv_score_reward_abandon_rank_")), "id", getContext().getPackageName()));
                        } else {
                            Resources resources = getResources();
                            textView = (TextView) findViewById(resources.getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("tv_score_reward_rank_")), "id", getContext().getPackageName()));
                        }
                        textView.setVisibility(View.VISIBLE);
                        // Branch order matters: pending wins over everything, Lost needs a losing
                        // result with neither reward nor score, and a reward is shown whenever
                        // there is one, even if scores also count; a finished player who did not
                        // lose, with neither reward nor score, gets the text hidden.
                        if (result == UserPvpSessionSummary.PvpGameResult.PENDING) {
                            textView.setText("Playing...");
                        } else if (result == UserPvpSessionSummary.PvpGameResult.LOSE && !hasReward && !hasScore) {
                            textView.setText("Lost");
                        } else if (hasReward && hasScore) {
                            textView.setText(results.get(i).getRewardValue(battleEvent != null ? battleEvent.getCurrencyCode() : null));
                        } else if (hasReward) {
                            textView.setText(results.get(i).getRewardValue(battleEvent != null ? battleEvent.getCurrencyCode() : null));
                        } else if (hasScore) {
                            textView.setText(String.valueOf(results.get(i).getFinalScore()));
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                }
                // Finds the first summary whose user id equals the current user's id; with no
                // match currentUserSummary is null and the title is not set.
                Iterator<UserPvpSessionSummary> it = results.iterator();
                while (true) {
                    if (it.hasNext()) {
                        UserPvpSessionSummary next = it.next();
                        if (next.getUserId() == Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()")) {
                            currentUserSummary = next;
                            break;
                        }
                    } else {
                        currentUserSummary = null;
                        break;
                    }
                }
                Integer rank = currentUserSummary != null ? Integer.valueOf(currentUserSummary.getRank()) : null;
                if (rank != null) {
                    int intValue = rank.intValue();
                    // With one winning place the title is just You Won for rank 1 or You Lost for
                    // anything else.
                    if (maxRankForWinner == 1) {
                        if (rank.intValue() == 1) {
                            LocalizedTextView statusTitle = (LocalizedTextView) findCachedViewById(ViewIds.tv_status_title);
                            statusTitle.setText("You Won");
                            return;
                        }
                        LocalizedTextView statusTitle = (LocalizedTextView) findCachedViewById(ViewIds.tv_status_title);
                        statusTitle.setText("You Lost");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("You got ");
                    sb.append(intValue);
                    sb.append(AppUtils.ordinalSuffix(intValue));
                    sb.append('!');
                    // Above maxRankForWinner the user lost; otherwise the placing is shown, e.g.
                    // rank 2 with maxRankForWinner 3 gives You got, then 2, its
                    // AppUtils.ordinalSuffix and an exclamation mark.
                    String status = intValue > maxRankForWinner ? "You Lost" : sb.toString();
                    LocalizedTextView statusTitle = (LocalizedTextView) findCachedViewById(ViewIds.tv_status_title);
                    statusTitle.setText(status);
                }
            }
        }
    }

    /**
     * Returns the view for an id and searches the hierarchy only on a miss; a null result is
     * stored too, but because get then returns null again, the next call searches again.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }
}
