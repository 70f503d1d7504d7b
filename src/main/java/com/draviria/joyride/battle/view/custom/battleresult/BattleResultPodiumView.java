/*
 * Lays out the top three places of a battle result as a podium. bindPodium walks the first three
 * player summaries twice. The first pass inflates a first-, second- or third-place podium into
 * each revealed player's slot container, or falls back to a prebuilt playing view, and records
 * each podium's reward label in rewardViews. The second pass picks one label per player and fills
 * it with "Playing...", "Lost", a reward or a score, or hides it, following the showReward and
 * showScore flags. Both passes use isPlayerRevealed, which keeps the labels recorded by the first
 * pass in step with those read by the second.
 */
package com.draviria.joyride.battle.view.custom.battleresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ViewIds;
import app.battle.profile.UserProfileClickListener;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.UserPvpSessionSummary;
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BattleResultPodiumView extends ConstraintLayout {
    /**
     * Map from view id to child view, created on the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Reward labels of inflated podiums, in the order they were inflated. This class only appends
     * to it, so it keeps the entries from earlier bindPodium calls.
     */
    public ArrayList<TextView> rewardViews;

    /**
     * Reads indices 0 to 2 directly, so the list needs at least three summaries. List order
     * decides which slot each player fills, while each summary's rank decides podium height and
     * whether it is revealed. A null gameSession gives every player view null user data.
     */
    public final void bindPodium(List<UserPvpSessionSummary> playerSummaryList, GameSession gameSession, boolean showReward, boolean showScore, BattleEvent battleEvent, int revealedRanks) {
        ConstraintLayout constraintLayout;
        BattleGamePlayerView battleGamePlayerView;
        LayoutInflater layoutInflater;
        int layoutId;
        if (playerSummaryList == null) {
            Intrinsics.checkParameterIsNotNull(null, "playerSummaryList");
            throw null;
        }
        // If an earlier call added two labels, rewardStart is 2; this call's labels then sit at
        // index 2 onward, which is where the second loop starts reading.
        int rewardStart = this.rewardViews.size();
        for (int i = 0; i < 3; i++) {
            UserPvpSessionSummary.PvpGameResult result = playerSummaryList.get(i).getResult();
            ExtendedUserModel playerInfo = gameSession != null ? gameSession.getPlayerInfo(String.valueOf(playerSummaryList.get(i).getUserId())) : null;
            int rank = playerSummaryList.get(i).getRank();
            // The sunburst shows when the first summary is rank 1 with WIN or TIE; the check
            // repeats on each pass with the same answer, and this method only ever makes it
            // visible.
            if (playerSummaryList.get(0).getRank() == 1 && (playerSummaryList.get(0).getResult() == UserPvpSessionSummary.PvpGameResult.WIN || playerSummaryList.get(0).getResult() == UserPvpSessionSummary.PvpGameResult.TIE)) {
                ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.img_winner_sunburst);
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "img_winner_sunburst");
                imageView.setVisibility(View.VISIBLE);
            }
            if (isPlayerRevealed(result, rank, revealedRanks)) {
                // The container id is resolved by name at runtime through getIdentifier, using a
                // name that Utils builds from the prefix, i and 1.
                constraintLayout = (ConstraintLayout) findViewById(getResources().getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("container_podium_rank_")), "id", getContext().getPackageName()));
                // Rank 1 inflates the first-place podium and rank 2 the second; any other rank,
                // such as 3 or 4, gets the third-place layout.
                if (rank != 1) {
                    layoutInflater = LayoutInflater.from(getContext());
                    if (rank != 2) {
                        layoutId = R.layout.view_podium_third_position;
                    } else {
                        layoutId = R.layout.view_podium_second_position;
                    }
                } else {
                    layoutInflater = LayoutInflater.from(getContext());
                    layoutId = R.layout.view_podium_first_position;
                }
                // Passing the container with attachToRoot false gives the podium the container's
                // layout params; the addView call then attaches it.
                View inflaterLayout = layoutInflater.inflate(layoutId, constraintLayout, false);
                constraintLayout.addView(inflaterLayout);
                Intrinsics.checkExpressionValueIsNotNull((Object) inflaterLayout, "inflaterLayout");
                // ConstraintSet refers to views only by id, so the inflated podium needs a
                // generated id before it can be constrained below.
                inflaterLayout.setId(View.generateViewId());
                ConstraintSet constraintSet = new ConstraintSet();
                // clone copies the container's current constraints, so applyTo keeps the other
                // children's constraints.
                constraintSet.clone(constraintLayout);
                int id = inflaterLayout.getId();
                Intrinsics.checkExpressionValueIsNotNull((Object) constraintLayout, "containerPodium");
                // The podium's bottom is pinned to the container's
                // bottom.
                constraintSet.connect(id, ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM);
                constraintSet.applyTo(constraintLayout);
                View playerView = inflaterLayout.findViewById(R.id.view_player);
                Intrinsics.checkExpressionValueIsNotNull((Object) playerView, "inflaterLayout.findViewById(R.id.view_player)");
                battleGamePlayerView = (BattleGamePlayerView) playerView;
                // Only revealed players add an entry here. The second loop reads rewardViews in
                // the same order, starting from the entries added by this call.
                this.rewardViews.add(inflaterLayout.findViewById(R.id.tv_score_reward));
            } else {
                // An unrevealed player gets no container, so no podium is inflated and no click
                // listener is set; the slot's prebuilt playing view is used instead.
                constraintLayout = null;
                View playingPlayerView = findViewById(getResources().getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("view_player_rank_playing_")), "id", getContext().getPackageName()));
                Intrinsics.checkExpressionValueIsNotNull((Object) playingPlayerView, "findViewById<BattleGameP\u2026d\", context.packageName))");
                battleGamePlayerView = (BattleGamePlayerView) playingPlayerView;
            }
            if (constraintLayout != null) {
                constraintLayout.setVisibility(View.VISIBLE);
            }
            // Both paths end with a visible player view bound to the same user data.
            battleGamePlayerView.setVisibility(View.VISIBLE);
            battleGamePlayerView.setData(playerInfo);
            if (constraintLayout != null) {
                // The listener receives the whole summary list and this slot's index, not only
                // this player's summary.
                constraintLayout.setOnClickListener(new UserProfileClickListener(playerSummaryList, i, gameSession));
            }
        }
        for (int i = 0; i < 3; i++) {
            UserPvpSessionSummary.PvpGameResult result = playerSummaryList.get(i).getResult();
            // These are the same arguments as in the first loop, so the players revealed here are
            // exactly those that added a label there.
            boolean isPlayerRevealed = isPlayerRevealed(result, playerSummaryList.get(i).getRank(), revealedRanks);
            TextView textView = null;
            // A pending player uses the slot's playing label, and a revealed player takes the next
            // recorded podium label. A finished player ranked beyond revealedRanks uses the slot's
            // result label.
            if (result == UserPvpSessionSummary.PvpGameResult.PENDING) {
                textView = (TextView) findViewById(getResources().getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("tv_score_reward_playing_rank_")), "id", getContext().getPackageName()));
            } else if (isPlayerRevealed) {
                textView = this.rewardViews.get(rewardStart++);
            } else {
                textView = (TextView) findViewById(getResources().getIdentifier(Utils.appendSum(i, 1, Utils.newBuilderString("tv_result_rank_")), "id", getContext().getPackageName()));
            }
            // findViewById returns null when no view matches the looked-up id, so every use of
            // textView is guarded.
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            if (result == UserPvpSessionSummary.PvpGameResult.PENDING) {
                if (textView != null) {
                    textView.setText("Playing...");
                }
            } else if (result != UserPvpSessionSummary.PvpGameResult.LOSE || showReward || showScore) {
                String currencyCode = null;
                // With both flags set the reward wins over the score, giving the same text as the
                // showReward-only branch.
                if (showReward && showScore) {
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        if (battleEvent != null) {
                            // Without a battle event the currency code stays null and is passed to
                            // getRewardValue as null.
                            currencyCode = battleEvent.getCurrencyCode();
                        }
                        textView.setText(playerSummaryList.get(i).getRewardValue(currencyCode));
                    }
                } else if (showReward) {
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        if (battleEvent != null) {
                            currencyCode = battleEvent.getCurrencyCode();
                        }
                        textView.setText(playerSummaryList.get(i).getRewardValue(currencyCode));
                    }
                } else if (showScore) {
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        // The final score is shown as its plain decimal string.
                        textView.setText(String.valueOf(playerSummaryList.get(i).getFinalScore()));
                    }
                } else if (textView != null) {
                    // GONE, so the hidden label takes no space.
                    textView.setVisibility(View.GONE);
                }
            } else if (textView != null) {
                textView.setText("Lost");
            }
        }
    }

    // A finished player whose rank is within the shown places gets a podium slot
    public final boolean isPlayerRevealed(UserPvpSessionSummary.PvpGameResult pvpGameResult, int rank, int revealedRanks) {
        // Example: with revealedRanks 2, finished ranks 1 and 2 are revealed, while a WIN at rank
        // 3 stays hidden, as does a PENDING rank 1.
        if (pvpGameResult != UserPvpSessionSummary.PvpGameResult.PENDING && rank <= revealedRanks) {
            return true;
        }
        return false;
    }

    public BattleResultPodiumView(Context context) {
        // Mask 6 makes the attribute set null and the style 0.
        this(context, null, 0, 6, null);
    }

    public BattleResultPodiumView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and sets the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Returns the child with this id and searches the hierarchy only on a miss; a stored null
     * reads as a miss, so that id is searched again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View foundView = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), foundView);
            return foundView;
        }
        return view;
    }

    public BattleResultPodiumView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (context != null) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_battle_result_podium_view, this);
            // rewardViews must exist before bindPodium, which reads its size first.
            this.rewardViews = new ArrayList<>();
        } else {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
    }

    public /* synthetic */ BattleResultPodiumView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask swaps the attribute set for null and bit 4 swaps the style for 0.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
