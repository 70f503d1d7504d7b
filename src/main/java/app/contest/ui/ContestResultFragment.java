/*
 * Builds the end-of-contest result screen from the ContestDetails and PlaygroundGame parcelables
 * in the fragment arguments. If either is missing, onViewCreated finishes the contest through the
 * flow controller instead. onViewCreated fills the appreciation label, rank banner, prize,
 * next-tier score hint, play-again button and share roll. It then reports the popup to analytics
 * with the nextChallengeScore and nextChallengerAmount it worked out along the way. The fragment
 * is registered with the default EventBus from onCreate to onDestroy, so a
 * ProductPurchaseSucceeded event hides the monetization label and reapplies the play-again label.
 * Views are read through findCachedView, whose id-to-view map is emptied in onDestroyView.
 */
package app.contest.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.contest.ContestFlowController;
import app.contest.ContestPopupAnalytics;
import app.currency.CurrencyManager;
import app.adjust.request.Notification.ProductPurchaseSucceeded;
import app.dralania.DralaNiaHandler;
import app.dralania.model.CustomShareItemModel;
import k.a.a.util.ImageRequestManager;
import localization.TranslationCache;
import app.monetization.products.ProductManager;
import app.support.AppUtils;
import app.util.Utils;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;
import com.draviria.joyride.contest.model.ContestLeaderBoardItem;
import com.draviria.joyride.contest.model.LeaderBoardRankData;
import com.draviria.joyride.contest.model.RewardDistribution;
import com.draviria.joyride.genericshareroll.view.ShareRollView;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.playground.models.PlaygroundGame;
import kotlin.Triple;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import unnamed.ContestClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
  Shows the player's contest result: appreciation label, rank, prize,
  the score needed to win more and the share roll.
 */
public final class ContestResultFragment extends Fragment {

    /**
     * Filled by the share checker in onViewCreated and handed to the share roll view; the field is
     * final, so the view keeps a reference to this same list.
     */
    public final ArrayList<CustomShareItemModel> shareRollItems = new ArrayList<>();
    /**
     * Set from the arguments in onViewCreated and null before that; the readers below fall back to
     * zero, "USD" or an empty hint when it or its nested fields are null.
     */
    public ContestDetails contestDetails;
    public PlaygroundGame playgroundGame;

    /**
     * Reward and high score of the leaderboard entry at the rank the user must reach for a better
     * tier. Both stay zero when no such entry is found, and both are passed to
     * trackTryAgainPopupShown.
     */
    public BigDecimal nextChallengerAmount = BigDecimal.ZERO;
    public int nextChallengeScore;
    /**
     * Maps view id to View for findCachedView; created lazily and emptied when the view is
     * destroyed.
     */
    public HashMap hashMap;

    /**
     * Created in onViewCreated with the ContestInvite trigger and the share values map, and given
     * to the share roll view together with shareRollItems.
     */
    public DralaNiaHandler dralaNiaRollHandler;

    /**
     * Asks the flow controller's dialogs for the play-again title. The result is used as
     * identifier (first), replacement map (second) and plain text (third). contestDetails is
     * passed even when null.
     */
    public final Triple<String, Map<String, BaseSpanAttr>, String> getPlayAgainLabelData() {
        ContestFlowController flowController = Utils.getProvider("AppManager.getInstance()");
        ContestDetails details = this.contestDetails;
        return flowController.dialogs.getContestTitle(details, true);
    }

    /**
     * Formats the user's leaderboard reward in the contest currency. A missing reward becomes
     * BigDecimal.ZERO and a missing currency code becomes "USD", so formatConverted always gets a
     * non-null amount and code.
     */
    public final String getFormattedWinAmount() {
        CurrencyManager manager = CurrencyManager.getInstance();
        ContestDetails details = this.contestDetails;
        LeaderBoardRankData leaderBoardRankData;
        BigDecimal winAmount;
        if (details == null || (leaderBoardRankData = details.getUserLeaderboardStats()) == null
                || (winAmount = leaderBoardRankData.getReward()) == null) {
            winAmount = BigDecimal.ZERO;
        }

        ContestDetails currencyDetails = this.contestDetails;
        ContestEvent contest;
        String currencyCode;
        if (currencyDetails == null || (contest = currencyDetails.getContest()) == null
                || (currencyCode = contest.getCurrencyCode()) == null) {
            currencyCode = "USD";
        }

        return manager.formatConverted(winAmount, currencyCode);
    }

    /**
     * The "dismiss" click is tracked only when details are known, but the contest is finished in
     * every case.
     */
    public final void dismissContest() {
        ContestDetails details = this.contestDetails;
        if (details != null) {
            Utils.getProvider("AppManager.getInstance()").analytics.trackTryAgainPopupClick(details, "dismiss");
        }

        Utils.getProvider("AppManager.getInstance()").controller.finishContest();
    }

    /**
     * The isRegistered check keeps a recreated fragment instance from registering a second time.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();

        if (!eventBus.isRegistered(this)) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contest_result, container, false);
    }

    /**
     * Unregistering pairs with the register in onCreate; after this, purchase events no longer
     * reach this instance.
     */
    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.getDefault();

        if (eventBus.isRegistered(this)) {
            eventBus = EventBus.getDefault();
            eventBus.unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes views. It hides the monetization label (8 is
     * View.GONE) and reapplies the play-again identifier, replacements and text. It depends on the
     * view still existing, since findCachedView returns null without one.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(ProductPurchaseSucceeded message) {
        TextView monetizationLabel = (TextView) this.findCachedView(ViewIds.tv_monetization_label);
        monetizationLabel.setVisibility(8);
        Triple<String, Map<String, BaseSpanAttr>, String> diaData = this.getPlayAgainLabelData();
        ((LocalizedTextView) this.findCachedView(ViewIds.btn_play_again)).setLvIdentifier(diaData.getFirst());
        ((LocalizedTextView) this.findCachedView(ViewIds.btn_play_again)).setReplacements(diaData.getSecond());
        TextView playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
        playAgainButton.setText(diaData.getThird());
    }

    /**
     * Each argument replaces its field only when present, so a missing parcelable keeps any
     * earlier value.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String playAgainText;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            ContestDetails details = (ContestDetails) arguments.getParcelable("CONTEST_DETAILS");
            if (details != null) {
                this.contestDetails = details;
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            PlaygroundGame p = (PlaygroundGame) arguments.getParcelable("PLAYGROUND_GAME");
            if (p != null) {
                this.playgroundGame = p;
            }
        }

        // Both the details and the game are required; otherwise the else branch at the end
        // finishes the contest and nothing is bound.
        if (this.contestDetails != null && this.playgroundGame != null) {
            FragmentActivity act = this.getActivity();
            if (act != null) {
                // The game icon loads only while an activity is attached, with a center-crop
                // transform; a null game passes a null URL to the loader.
                ImageRequestManager requestManager = JoyrideUtils.getGlideRequestManagerFromActivity(act);
                PlaygroundGame game = this.playgroundGame;
                requestManager.load(game != null ? game.getGameImageURLString() : null).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())
                        .into((ImageView) this.findCachedView(ViewIds.iv_game_icon));
            }

            TextView appreciationLabel = (TextView) this.findCachedView(ViewIds.tv_appreciation_label);
            ContestDetails details = this.contestDetails;
            if (details != null) {
                Integer totalParticipant = details.getTotalEntries();
                LeaderBoardRankData userLeaderboardStats = details.getUserLeaderboardStats();
                Integer rank = null;
                if (userLeaderboardStats != null) {
                    rank = userLeaderboardStats.getRank();
                }

                // If either the total entry count or the user's rank is missing, the label falls
                // back to Well Played.
                if (null != totalParticipant && null != rank) {
                    // Five or fewer entries always give Congratulations, whatever the rank.
                    if (totalParticipant.intValue() > 5) {
                        // Top 20% (top 10% above 50 entries) get "Congratulations",
                        // the next band up to 40% (20% above 50 entries) gets "Well Played!"
                        double rankNum = rank.intValue();
                        double totalParticipants = totalParticipant.intValue();
                        // Example with 40 entries: rank 8 passes 40*0.2=8 for Congratulations,
                        // rank 9 passes 40*0.4=16 for Well Played, and rank 17 gets Nice Try. With
                        // 100 entries, the cutoffs become 10 and 20.
                        double topPercentage = totalParticipant.intValue() <= 50 ? 0.2D : 0.1D;
                        if (rankNum <= totalParticipants * topPercentage) {
                            playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_Congrats", "Congratulations").toString();
                        } else {
                            double wellPlayedPercentage = totalParticipant.intValue() <= 50 ? 0.4D : 0.2D;
                            if (rankNum <= totalParticipants * wellPlayedPercentage) {
                                playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_WellPlayed", "Well Played!").toString();
                            } else {
                                playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_NiceTry", "Nice Try").toString();
                            }
                        }
                    } else {
                        playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_Congrats", "Congratulations").toString();
                    }
                } else {
                    playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_WellPlayed", "Well Played!").toString();
                }
            } else {
                playAgainText = TranslationCache.translateOrDefault("ContestEndOfGame_Appreciation_Label_WellPlayed", "Well Played!").toString();
            }

            appreciationLabel.setText(playAgainText);
            TextView bannerLabel = (TextView) this.findCachedView(ViewIds.tv_banner_label);
            // The {Rank} placeholder is replaced case-sensitively; a missing rank is shown as 0.
            String contestRankMessage = TranslationCache.translateOrDefault("ContestEndOfGame_Rank_Label", "Your Rank is {Rank}").toString();
            ContestDetails rankDetails = this.contestDetails;
            LeaderBoardRankData rankStats;
            Integer userRank;
            if (rankDetails == null || (rankStats = rankDetails.getUserLeaderboardStats()) == null
                    || (userRank = rankStats.getRank()) == null) {
                userRank = 0;
            }

            String formattedRank = AppUtils.formatNumber(userRank);
            bannerLabel.setText(kotlin.text.StringsKt.replace(contestRankMessage, "{Rank}", formattedRank, false));
            TextView winPrizeLabel = (TextView) this.findCachedView(ViewIds.tv_win_prize);
            winPrizeLabel.setText(this.getFormattedWinAmount());
            TextView scoreConditionLabel = (TextView) this.findCachedView(ViewIds.tv_score_condition);
            // The template carries {Score} and {Amount}, which are filled only when a next
            // challenger is found; in every other case the label gets an empty string.
            String nextChallenge = TranslationCache.translateOrDefault("ContestEndOfGame_WinMore_Label", "Score {Score} to win {Amount}").toString();
            List<RewardDistribution> rewardDistribution;
            if (this.contestDetails != null) {
                rewardDistribution = this.contestDetails.getRewardDistribution();
            } else {
                rewardDistribution = null;
            }

            Integer currentRank;
            LeaderBoardRankData currentStats;
            if (this.contestDetails != null && (currentStats = this.contestDetails.getUserLeaderboardStats()) != null) {
                currentRank = currentStats.getRank();
            } else {
                currentRank = null;
            }

            List<ContestLeaderBoardItem> topList;
            if (this.contestDetails != null) {
                topList = this.contestDetails.getTopList();
            } else {
                topList = null;
            }

            String scoreConditionText;
            // The hint needs a reward list with at least one tier, a user rank and a top list;
            // without all of them it stays empty.
            if (rewardDistribution != null && null != currentRank && topList != null && rewardDistribution.size() > 0) {
                // Find the max rank of the last reward tier the user did not reach
                int topListLevel = 0;
                int nextRank = -1;
                // The walk assumes tiers are ordered from best to worst by max rank. Example: tier
                // maxes 1, 3 and 10 with user rank 5. Tier 1 is passed (level 1, nextRank 1), tier
                // 3 is passed (level 2, nextRank 3), and the walk stops at 10. So nextRank 3 is
                // the worst rank in the nearest better tier. A null max counts as 0, which any
                // positive rank passes.
                for (RewardDistribution distribution : rewardDistribution) {
                    int rankValue = currentRank;
                    Integer maxRank = distribution.getMax();
                    if (rankValue <= (maxRank != null ? maxRank.intValue() : 0)) {
                        break;
                    }
                    topListLevel++;
                    Integer tierMax = distribution.getMax();
                    nextRank = tierMax != null ? tierMax.intValue() : 0;
                }

                // Zero levels means the user's rank already fits the first tier, so there is no
                // better tier to point at and the hint stays empty.
                if (0 != topListLevel) {
                    ContestLeaderBoardItem nextChallenger = null;
                    // There is no break, so when several items share nextRank the last one wins.
                    // Items without stats or rank are skipped.
                    for (ContestLeaderBoardItem item : topList) {
                        LeaderBoardRankData itemStats = item.getLbStats();
                        Integer itemRank;
                        if (itemStats != null) {
                            itemRank = itemStats.getRank();
                        } else {
                            itemRank = null;
                        }

                        if (itemRank == null || itemRank.intValue() != nextRank) {
                            continue;
                        }
                        nextChallenger = item;
                    }

                    // If no top-list entry holds nextRank, the hint is empty and both challenger
                    // fields keep their previous values.
                    if (nextChallenger != null) {
                        LeaderBoardRankData challengerStats = nextChallenger.getLbStats();
                        Integer highScore;
                        int score;
                        // A missing challenger high score becomes 0.
                        if (challengerStats != null && (highScore = challengerStats.getHighScore()) != null) {
                            score = highScore;
                        } else {
                            score = 0;
                        }

                        this.nextChallengeScore = score;
                        LeaderBoardRankData rewardStats = nextChallenger.getLbStats();
                        BigDecimal winAmount;
                        if (rewardStats == null || (winAmount = rewardStats.getReward()) == null) {
                            winAmount = BigDecimal.ZERO;
                        }

                        // The challenger's reward is kept for analytics; it is read again below
                        // and formatted for the label, with the same zero and "USD" fallbacks as
                        // getFormattedWinAmount.
                        this.nextChallengerAmount = winAmount;
                        CurrencyManager manager = CurrencyManager.getInstance();
                        LeaderBoardRankData amountStats = nextChallenger.getLbStats();
                        BigDecimal nextReward;
                        if (amountStats == null || (nextReward = amountStats.getReward()) == null) {
                            nextReward = BigDecimal.ZERO;
                        }

                        ContestDetails currencyDetails = this.contestDetails;
                        ContestEvent contest;
                        String currencyCode;
                        if (currencyDetails == null || (contest = currencyDetails.getContest()) == null
                                || (currencyCode = contest.getCurrencyCode()) == null) {
                            currencyCode = "USD";
                        }

                        String nextChallengerAmountFormatted = manager.formatConverted(nextReward, currencyCode);
                        String formattedScore = AppUtils.formatNumber(Integer.valueOf(this.nextChallengeScore));
                        // {Score} is replaced first and {Amount} second, both case-sensitively, in
                        // the localized template.
                        String scoreText = kotlin.text.StringsKt.replace(nextChallenge, "{Score}", formattedScore, false);
                        scoreConditionText = kotlin.text.StringsKt.replace(scoreText, "{Amount}", nextChallengerAmountFormatted, false);
                    } else {
                        scoreConditionText = "";
                    }
                } else {
                    scoreConditionText = "";
                }
            } else {
                scoreConditionText = "";
            }

            scoreConditionLabel.setText(scoreConditionText);
            Triple<String, Map<String, BaseSpanAttr>, String> labelData = this.getPlayAgainLabelData();
            ((LocalizedTextView) this.findCachedView(ViewIds.btn_play_again)).setLvIdentifier(labelData.getFirst());
            ((LocalizedTextView) this.findCachedView(ViewIds.btn_play_again)).setReplacements(labelData.getSecond());
            TextView playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
            playAgainButton.setText(labelData.getThird());
            ContestDetails entryDetails = this.contestDetails;
            // The play-again button is enabled and tinted joyride_pink only when the details allow
            // entry; otherwise it is disabled and tinted coolGrey. SRC_ATOP recolors the
            // background while keeping its shape.
            if (entryDetails != null && entryDetails.isEntryButtonEnable()) {
                playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
                playAgainButton.setEnabled(true);
                playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
                Drawable background = playAgainButton.getBackground();
                Context context = this.getContext();
                background.setColorFilter(ContextCompat.getColor(context, R.color.joyride_pink), PorterDuff.Mode.SRC_ATOP);
            } else {
                playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
                playAgainButton.setEnabled(false);
                playAgainButton = (LocalizedTextView) this.findCachedView(ViewIds.btn_play_again);
                Drawable background = playAgainButton.getBackground();
                Context context = this.getContext();
                background.setColorFilter(ContextCompat.getColor(context, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
            }

            TextView monetizationLabel = (TextView) this.findCachedView(ViewIds.tv_monetization_label);
            AppManager manager = AppManager.getInstance();
            ProductManager productManager = manager.getProductsManager();
            // The monetization label is hidden (8, View.GONE) when the user has any entitlement
            // and shown (0, View.VISIBLE) otherwise; onEvent hides it after a purchase.
            monetizationLabel.setVisibility(productManager.hasAnyEntitlement() ? 8 : 0);
            InviteTrigger trigger = InviteTrigger.ContestInvite;
            // Share values for the handler: high score and rank are formatted with 0 for missing
            // data, the prize comes from getFormattedWinAmount, and the inviteEventHandlingNeeded
            // flag is set.
            Map gotReward = new HashMap();
            ContestDetails scoreDetails = this.contestDetails;
            LeaderBoardRankData scoreStats;
            Integer userHighScore;
            if (scoreDetails == null || (scoreStats = scoreDetails.getUserLeaderboardStats()) == null
                    || (userHighScore = scoreStats.getHighScore()) == null) {
                userHighScore = 0;
            }

            String formattedHighScore = AppUtils.formatNumber(userHighScore);
            gotReward.put("highest_score", formattedHighScore);
            ContestDetails shareRankDetails = this.contestDetails;
            LeaderBoardRankData shareRankStats;
            Integer shareRank;
            if (shareRankDetails == null || (shareRankStats = shareRankDetails.getUserLeaderboardStats()) == null
                    || (shareRank = shareRankStats.getRank()) == null) {
                shareRank = 0;
            }

            String formattedShareRank = AppUtils.formatNumber(shareRank);
            gotReward.put("contest_rank", formattedShareRank);
            gotReward.put("winning_amount", this.getFormattedWinAmount());
            gotReward.put("inviteEventHandlingNeeded", true);
            this.dralaNiaRollHandler = new DralaNiaHandler(trigger, null, gotReward);
            DralaNiaHandler handler = this.dralaNiaRollHandler;
            // Items are appended to shareRollItems, which is not cleared beforehand, and 5 is
            // passed along with the list.
            handler.getShareChecker().collectShareItems(this.shareRollItems, 5);
            ShareRollView shareRollView = (ShareRollView) this.findCachedView(ViewIds.contest_share_roll);
            ArrayList<CustomShareItemModel> items = this.shareRollItems;
            DralaNiaHandler rollHandler = this.dralaNiaRollHandler;
            // The same list and handler are bound to the share roll. The lines after this attach
            // ContestClickListener with 0 to close and 1 to play again, and
            // ContestModeClickListener to the monetization label.
            shareRollView.setShareItems(items, rollHandler, false, NoOpCallback.instance);
            ((ImageButton) this.findCachedView(ViewIds.btn_close)).setOnClickListener(new ContestClickListener(0, this));
            ((LocalizedTextView) this.findCachedView(ViewIds.btn_play_again)).setOnClickListener(new ContestClickListener(1, this));
            ((TextView) this.findCachedView(ViewIds.tv_monetization_label)).setOnClickListener(ContestModeClickListener.instance);
            ContestDetails shownDetails = this.contestDetails;
            if (shownDetails != null) {
                // Analytics gets the next-tier amount and score (zero when no hint was built) plus
                // the user's own high score, which is 0 when missing.
                ContestPopupAnalytics analytics = Utils.getProvider("AppManager.getInstance()").analytics;
                BigDecimal amount = this.nextChallengerAmount;
                int score = this.nextChallengeScore;
                int highScore = 0;
                LeaderBoardRankData shownStats = shownDetails.getUserLeaderboardStats();
                if (shownStats != null) {
                    Integer statsHighScore = shownStats.getHighScore();
                    if (statsHighScore != null) {
                        highScore = statsHighScore;
                    }
                }

                analytics.trackTryAgainPopupShown(shownDetails, amount, score, highScore);
            }
        } else {
            Utils.getProvider("AppManager.getInstance()").controller.finishContest();
        }
    }

    /**
     * Only empties the map; the map itself is kept for reuse by the next view.
     */
    public void clearFindViewByIdCache() {
        HashMap cache = this.hashMap;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Before onCreateView and after onDestroyView there is no root, so it returns null. The
     * callers in this class cast and use the result directly, so it must run only while the view
     * exists. A miss looks the id up under the root and stores the result; a stored null is looked
     * up again on the next call, since get returns null.
     */
    public View findCachedView(int id) {
        if (this.hashMap == null) {
            this.hashMap = new HashMap();
        }

        View view = (View) this.hashMap.get(id);

        if (null == view) {
            View root = this.getView();
            if (null == root) {
                return null;
            }

            view = root.findViewById(id);
            this.hashMap.put(id, view);
        }

        return view;
    }

    /**
     * Clearing after the hierarchy is torn down stops a recreated view from receiving View objects
     * from the old one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
