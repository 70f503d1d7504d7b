/*
 * Fills a result screen for up to six players from a game session, placing the first player in
 * slot 1 and the others in the last slots of the layout. It sets a win or loss title from the
 * first entry of the result list. bindSession works out from the event and the game whether
 * rewards or scores are shown. It then makes two passes over the results, one for the player views
 * and one for the text under them, both using the same slot mapping. Views used repeatedly are
 * kept in viewCache through findCachedViewById.
 */
package app.battle.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.UserPvpSessionSummary;
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView;
import com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.engage.core.LazyFactory;
import app.util.Utils;

public final class BattleNPlayerRewardView extends BattlePlayerResultView {
    public HashMap viewCache;
    /**
     * Number of player slots the layout offers; the slot mapping in bindSession depends on it.
     */
    public final int slotCount;

    public BattleNPlayerRewardView(Context context) {
        super(context, null, 0, 6);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_battle_n_player_reward_view, this);
        slotCount = 6;
    }

    /**
     * Judges the title by one summary only: You Won if it belongs to the current user, You Lost
     * otherwise.
     */
    private final void setResultStatus(UserPvpSessionSummary userPvpSessionSummary) {
        if (userPvpSessionSummary.getUserId() == Utils.currentUserIdChecked("UserService.getInstance().retrieveUser()")) {
            LocalizedTextView statusTitle = (LocalizedTextView) findCachedViewById(ViewIds.tv_status_title);
            statusTitle.setText("You Won");
            return;
        }
        LocalizedTextView statusTitle = (LocalizedTextView) findCachedViewById(ViewIds.tv_status_title);
        statusTitle.setText("You Lost");
    }

    /**
     * The reward and score flags are computed before the null checks; a null session or result
     * list leaves every view as it was.
     */
    @Override // com.draviria.joyride.battle.view.custom.battleresult.BattlePlayerResultView
    public void bindSession(GameSession gameSession, BattleEvent battleEvent, PlaygroundGame playgroundGame) {
        BigDecimal rewardValue;
        boolean hasScore = false;
        if (battleEvent == null || (rewardValue = battleEvent.getRewardValue()) == null) {
            rewardValue = BigDecimal.ZERO;
        }
        boolean hasReward = rewardValue.compareTo(BigDecimal.ZERO) > 0;
        if (!(playgroundGame == null || playgroundGame.isNonScoreGame())) {
            hasScore = true;
        }
        if (gameSession != null) {
            UserPvpSessionSummary[] resultList = gameSession.getResultList();
            if (resultList != null) {
                List<UserPvpSessionSummary> results = LazyFactory.toList(resultList);
                for (int i = 0; i < results.size(); i++) {
                    int rank = i + 1;
                    // the first player keeps slot 1, the others fill the last slots of the layout
                    if (i != 0) {
                        // The slot for every player after the first is i plus 1 plus slotCount
                        // minus the count: with 4 players, indexes 1, 2 and 3 land in slots 4, 5
                        // and 6, leaving slots 2 and 3 unused, and with 6 players every index
                        // keeps slot i plus 1.
                        rank = rank + slotCount - results.size();
                    }
                    // Glitter images are shown only for fewer than five players; the check is made
                    // on each pass of the loop with the same result.
                    if (results.size() >= 5) {
                        ImageView glitterLeft = (ImageView) findCachedViewById(ViewIds.img_glitter_left);
                        glitterLeft.setVisibility(View.GONE);
                        ImageView glitterRight = (ImageView) findCachedViewById(ViewIds.img_glitter_right);
                        glitterRight.setVisibility(View.GONE);
                    } else {
                        ImageView glitterLeft = (ImageView) findCachedViewById(ViewIds.img_glitter_left);
                        glitterLeft.setVisibility(View.VISIBLE);
                        ImageView glitterRight = (ImageView) findCachedViewById(ViewIds.img_glitter_right);
                        glitterRight.setVisibility(View.VISIBLE);
                    }
                    Resources resources = getResources();
                    // The player view is found by a resource name made from the prefix and the
                    // slot number, looked up as an id in the app's package.
                    BattleGamePlayerView battleGamePlayerView = (BattleGamePlayerView) findViewById(resources.getIdentifier(Utils.concatIntOnly("view_player_rank_", rank), "id", getContext().getPackageName()));
                    battleGamePlayerView.setVisibility(View.VISIBLE);
                    // The click listener receives the list index, not the slot.
                    battleGamePlayerView.setOnClickListener(new ResultRowClickListener(results, i, gameSession));
                    battleGamePlayerView.setData(gameSession.getPlayerInfo(String.valueOf(results.get(i).getUserId())));
                }
                // Uses the same mapping as the first pass, so each text view sits under the
                // matching player.
                List rewardResults = LazyFactory.toList(resultList);
                for (int i = 0; i < rewardResults.size(); i++) {
                    int rank = i + 1;
                    if (i != 0) {
                        rank = rank + slotCount - rewardResults.size();
                    }
                    Resources resources = getResources();
                    TextView textView = (TextView) findViewById(resources.getIdentifier(Utils.concatIntOnly("tv_score_reward_rank_", rank), "id", getContext().getPackageName()));
                    // A positive reward takes precedence over the score; with neither, the text is
                    // hidden.
                    if (hasReward) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(((UserPvpSessionSummary) rewardResults.get(i)).getRewardValue(battleEvent != null ? battleEvent.getCurrencyCode() : null));
                    } else if (hasScore) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(String.valueOf(((UserPvpSessionSummary) rewardResults.get(i)).getFinalScore()));
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                // Only the first entry decides the title, so the current user sees You Won only
                // when their summary is first in the list.
                if (resultList.length > 0) {
                    setResultStatus(resultList[0]);
                }
            }
        }
    }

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
