/*
 * Drives the winner screen for a game-show session. handleWinners and handleCumulativeWinners
 * choose what to show at once (the user's own result, an elimination message or progress, or an
 * announcement of the winner count) and then post a WinnerDisplayRunnable after a delay.
 * collectWinners flattens a team's players into PrizeEntry rows with the current user first, and
 * the self-result, web-score and other-winners paths all use it. showYouWonPopup may hide the
 * winner views and open a purchase dialog instead, and the popupShown flag it sets stops later won
 * displays.
 */
package gameshow.winners;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableRewardComponent;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.game.gameshow.common.winnerflow.OtherWinnersEventListener;
import com.draviria.joyride.game.gameshow.common.winnerflow.views.WinnersView;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.Utils;
import k.a.a.abtest.AbTestHelper;
import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.host.GameShowTheme;
import app.gameshow.lobby.countdown.GameShowController;
import app.gameshow.host.ChannelDefs.RewardType;
import app.support.AppUtils;

public class WinnersPresenter {

    public String sessionId;
    public WinnersView winnersView;

    /**
     * Set to true only by the announcement branches of the two handle methods and never cleared in
     * this class.
     */
    public boolean winnersPending = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the presenter, and that thread must have one.
     */
    public Handler handler;
    public ViewGroup container;
    public GameShowReward primaryReward;
    /**
     * Held weakly so the presenter does not keep the theme alive; get() may return null once the
     * theme is gone.
     */
    public WeakReference<GameShowTheme> screenRef;
    public GameShowController showInfo;
    /**
     * Set only when the purchase dialog actually opens and never reset, so afterwards every
     * showWon and web-score display from this presenter is skipped.
     */
    public boolean popupShown;
    public String sessionTag;
    /**
     * The layout must contain a WinnersView with the winnersView id; gameShowId is stored as
     * sessionId and copied into every PrizeEntry that collectWinners builds.
     */
    public WinnersPresenter(ViewGroup layout, String gameShowId,
                            GameShowTheme screen, GameShowReward reward, GameShowController showInfo,
                            String sessionTag) {
        winnersView = (WinnersView) layout
                .findViewById(R.id.winnersView);
        handler = new Handler();
        this.container = layout;
        this.sessionId = gameShowId;
        primaryReward = reward;
        screenRef = new WeakReference<GameShowTheme>(screen);
        this.showInfo = showInfo;
        this.sessionTag = sessionTag;
    }

    /**
     * Shows nothing when collectWinners yields no rows, for example when the team is null or no
     * player has winnings. The reward type starts as the show's primary type and is replaced by
     * the current user's own row type when a matching row is found.
     */
    public final void showSelfResult(GameWinnerModel winner, GameShowSession showInfo2) {
        List<PrizeEntry> prizes = new ArrayList<PrizeEntry>();
        collectWinners(prizes, winner);
        if (prizes.size() > 0) {
            RewardType prizeType = primaryReward.getPrimaryRewardType();
            PrizeEntry self = null;
            long currentUserId = AppUtils.getCurrentUserId();
            for (PrizeEntry prizeEntry : prizes) {
                if (prizeEntry.userId == currentUserId) {
                    prizeType = prizeEntry.prizeType;
                    self = prizeEntry;
                    break;
                }
            }
            // Keys and collectibles set only collectableAmount, from the user's cumulative count;
            // any other type is treated as money, formatting the user's and the team's cumulative
            // amounts, so prizeAmount stays empty for non-money types.
            String collectableAmount = "", prizeAmount = "";
            if(prizeType == RewardType.Key){
                collectableAmount = winner.getMyCummulativeKeys();
            }else if(prizeType == RewardType.Collectible){
                String referenceId = ((CollectableRewardComponent)primaryReward.getPrimaryReward()).getCollectable().getReferenceId();
                collectableAmount = winner.getMyCummulativeCollectable(referenceId);
            }else {
                collectableAmount = AppUtils.formatMoney(winner
                        .getMyCummulativePrizeAmount());
                prizeAmount = AppUtils.formatMoney(winner
                        .getTeamCummulativeAmount());
            }
            // The popup is tried first because the popupShown flag it may set decides whether the
            // in-view won panel appears; self can still be null here.
            showYouWonPopup(showInfo2, self);
            if(!popupShown) {
                winnersView.showWon(prizes, collectableAmount, prizeAmount, sessionTag, self);
            }
        }
    }

    /**
     * Opens the popup only when the A/B variant's first value is 1, the show type is not 2, the
     * app-manager flag is off, and key buying or key subscribing is allowed. In that case the
     * winner views are hidden even when the current activity is not a LaunchPadActivity, but
     * popupShown is set only when the dialog is really opened.
     */
    public final void showYouWonPopup(GameShowSession showInfo2, PrizeEntry self) {
        final Pair<Integer, Boolean>yourWonPopupViewId = AbTestHelper.resolveVariant("winner_crown_you_won_popup_ab_test", "[Vnn3rs][handler]");
        boolean showYouwonPopUp = yourWonPopupViewId.first == 1 && showInfo2.gameShowInfo
                .getShowType() != 2 && !Utils.isAppManagerFlag() && (AppParamModel.getInstance().isBuyingKeysAllowed()||AppParamModel.getInstance().isSubscribingKeysAllowed());
        if (showYouwonPopUp) {
            winnersView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            Activity activity = AppUtils.getCurrentActivity();
            if (activity instanceof LaunchPadActivity) {
                popupShown = true;
                ((LaunchPadActivity)activity).purchaseUiHandler.showPurchaseDialogWithTimeout(showInfo2.gameShowInfo.getGameShowId(), "you_won", (int)(AppParamModel.getInstance().getYouWonPageDuration() * 1000), self);
            }
        }
    }

    public void handleWinners(final int numWinrs, String playerName, boolean amIWinner,
                        GameWinnerModel selfModel, WinnerFlowModel winnerFlowModel, GameShowSession showInfo2) {
        // Log text is built but not emitted
        String message = "handleWinners(numWinrs=" + numWinrs + ", prizeInfo=" + playerName + ", wasInLast=" + amIWinner + ", selfMode=" + selfModel;
        // Default delay in milliseconds before the follow-up runnable, used when there is no self
        // model.
        int delay = 3000;
        // With a self model the user's result is shown and the delay becomes the configured
        // you-won duration; otherwise a named elimination is shown when amIWinner is true and
        // playerName is non-empty, else the winner-count announcement. Every branch posts the
        // runnable.
        if (selfModel != null) {
            delay = (int) (AppParamModel.getInstance().getYouWonPageDuration() * 1000);
            showSelfResult(selfModel, showInfo2);
        } else {
            if (amIWinner && !TextUtils.isEmpty(playerName)) {
                winnersView.showEliminated(playerName);
            } else {
                winnersPending = true;
                winnersView.showAnnouncement(numWinrs);
            }
        }
        handler.postDelayed(new WinnerDisplayRunnable(this, numWinrs, winnerFlowModel, showInfo2),
                delay);
    }

    /**
     * Like handleWinners, but web-score shows get a score-based result and progress counts
     * instead of names.
     */
    public void handleCumulativeWinners(int numWinrs, int numWinners, int numDropouts, boolean amIWinner, GameWinnerModel selfModel, WinnerFlowModel winnerFlowModel, GameShowSession showInfo2, Double bonusScore) {
        // Log text is built but not emitted
        String message = "handleWinnersForCumulativeShows(numWinrs=" + numWinrs + ", wasInLast=" + amIWinner + ", selfMode=" + selfModel;
        int delay = 3000;
        // Web-score shows take their own path in both the self and the non-self branch.
        boolean isWebScore = (showInfo2.gameShowInfo.getGameType() == GameType.GameTypeGameShowWebViewScore);
        if (selfModel != null) {
            delay = (int) (AppParamModel.getInstance().getYouWonPageDuration() * 1000);
            if(isWebScore){
                // Null scores become 0 and doubles are truncated: maxScore comes from the team
                // score and teamScore from bonusScore, so 12.7 becomes 12.
                int maxScore = selfModel.getTeam().getScore()!=null?selfModel.getTeam().getScore().intValue():0;
                int teamScore = bonusScore != null ? bonusScore.intValue() : 0;
                GameShowReward primaryReward = this.primaryReward;

                List<PrizeEntry> prizes = new ArrayList<PrizeEntry>();
                collectWinners(prizes, selfModel);
                // As in showSelfResult, nothing is displayed when no player has winnings, yet the
                // delayed runnable is still posted below.
                if (prizes.size() > 0) {
                    PrizeEntry self = null;
                    long currentUserId = AppUtils.getCurrentUserId();
                    for (PrizeEntry prizeEntry : prizes) {
                        if (prizeEntry.userId == currentUserId) {
                            self = prizeEntry;
                            break;
                        }
                    }
                    showYouWonPopup(showInfo2, self);
                    if(!popupShown) {
                        winnersView.showWebScoreWinners(selfModel,primaryReward, self, showInfo2.gameShowInfo.getCurrencyCode(), maxScore, teamScore);
                    }
                }
            }else {
                showSelfResult(selfModel, showInfo2);
            }
        } else {
            // With no self model and amIWinner true, only progress counts of winners and dropouts
            // are shown, not a name.
            if (amIWinner) {
                if(isWebScore){
                    winnersView.setWebScoreProgress(numWinners, numDropouts);
                }else{
                    winnersView.showCumulativeEliminated(numWinners, numDropouts);
                }
            } else {
                winnersPending = true;
                winnersView.showAnnouncement(numWinrs);
            }
        }
        handler.postDelayed(new WinnerDisplayRunnable(this, numWinrs, winnerFlowModel, showInfo2),
                delay);
    }

    /**
     * Display all winner teams to players
     *
     * @param teamWinners  list of all winner teams
     */
    public void showOtherWinners(LinkedList<GameWinnerModel> teamWinners, WinnerPager winnerPager, OtherWinnersEventListener eventListener) {
        // A null or empty list shows nothing. Otherwise the rows of all teams are gathered into
        // one list, and each team's current-user row is inserted at the front.
        if (teamWinners != null && teamWinners.size() > 0) {
            ArrayList<PrizeEntry> prizes = new ArrayList<>();
            for (GameWinnerModel winner : teamWinners) {
                collectWinners(prizes, winner);
            }
            winnersView.showOtherWinners(prizes, winnerPager, eventListener);
        }
    }

    /**
     * Collect all the winners from the payload of each team winners
     */
    public final void collectWinners(List<PrizeEntry> destination, GameWinnerModel winner) {
        // Adds nothing when the winner, its team or its player list is null. Every row of one team
        // carries the same team score, or 0 when that score is null, and players with null
        // winnings are skipped.
        if (winner != null && winner.getTeam() != null && winner.getTeam()
                .getTeamPlayers() != null) {
            int winScore = 0;
            if(winner.getTeam().getScore()!=null){
                winScore = winner.getTeam().getScore().intValue();
            }
            for (TeamPlayer player : winner.getTeam().getTeamPlayers()) {
                if (player.getWinnings() != null) {
                    RewardType prizeType = player.getWinnings().getRewardType();
                    // The amount depends on the reward type: keys use the key count, collectibles
                    // the count for the primary reward's collectable reference id, and any other
                    // type the money amount string.
                    String prizeAmount = "0";
                    if (prizeType == RewardType.Key) {
                        if(player.getWinnings() != null){
                            prizeAmount = player.getWinnings().getKeys();
                        }
                    }else if(prizeType == RewardType.Collectible){
                        // The reference id comes from the show's primary reward, not from the
                        // player, so this cast relies on the primary reward being a collectable
                        // component.
                        CollectableRewardComponent reward = (CollectableRewardComponent)primaryReward.getPrimaryReward();
                        if(player.getWinnings() != null){
                            prizeAmount = player.getWinnings().getCollectableCount(reward.getCollectable().getReferenceId());
                        }
                    }else {
                        prizeAmount = player.getWinnings()!=null ? player.getWinnings().getAmount() : "0.00";
                    }
                    PrizeEntry prize;
                    // The current user's entry goes first
                    if (AppUtils.getCurrentUserIdString()
                            .equalsIgnoreCase("" + player.getUserId())) {
                        // Ids are compared as strings ignoring case. Inserting at index 0 shifts
                        // rows already in destination, so across several teams the current user's
                        // row stays first.
                        destination.add(0, prize = new PrizeEntry(player.getProfileUrl(), player.getUserName(),
                                sessionId, prizeAmount,
                                player.getUserId(),winScore,
                                player.getWinCount(), prizeType,player.getBroadcasterTier(),sessionTag));
                    } else {
                        destination.add(prize = new PrizeEntry(player.getProfileUrl(), player.getUserName(),
                                sessionId, prizeAmount,
                                player.getUserId(),winScore,
                                player.getWinCount(), prizeType,player.getBroadcasterTier(),sessionTag));
                    }
                }
            }
        }
    }

}
