/*
 * Shows the non-top winners either as one fixed grid or as a timed series of pages. When a
 * non-host has no more winners than the theme's option count, showWinners builds freshly inflated
 * entries in two rows under a looping background animation. Otherwise it splits the list into
 * pages of maxRounds entries and renders each page into two columns, reusing a pool of entry
 * views. Each page posts a WinnersRotationTask on the main-thread handler, and the listener's
 * onWinnersRefreshed result or the stopped flag can end the series. setUpUIForGame must run before
 * any Collectible entry is rendered, because createWinnerView reads the stored reward.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableRewardComponent;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.game.gameshow.common.winnerflow.OtherWinnersEventListener;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.utils.WinnerCrownImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.battle.analytics.JoyrideUtils;
import app.support.FontCache;
import app.support.GameShowManager;
import app.support.AppUtils;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.ChannelDefs.RewardType;
import app.game.base.GameManager;
import gameshow.winners.PrizeEntry;
import gameshow.winners.WinnerPager;
import gameshow.winners.listeners.OtherWinnersLayoutListener;
import gameshow.winners.listeners.WinnersRotationTask;
import com.bumptech.glide.request.RequestOptions;
public class OtherWinnersView extends RelativeLayout {

    /**
     * firstRow and secondRow hold the fixed grid; firstColumn and secondColumn hold the paged
     * entries.
     */
    public LinearLayout firstRow, secondRow, upToSixLayout, firstColumn, secondColumn;
    public Handler handler;
    public LottieAnimationView backgroundAnimation;
    public Animation enterAnimation;

    /**
     * Pool of maxRounds entry views, inflated once per paged showWinners call and indexed by
     * position within a page, so every page refills the same views.
     */
    public View winnerViews[];
    public GameShowReward gameReward;
    /**
     * Set once in initViews from whether the current user is the host; it switches to paging only,
     * a single column and larger text.
     */
    public boolean largeScreen = false;
    /**
     * Each page is a subList view over the list passed to showWinners, so that list must not
     * change structurally while pages are still shown.
     */
    public List<List<PrizeEntry>> winnerPages = new ArrayList<>();
    /**
     * Checked inside the showWinnerPage loop; this class only ever sets it to true.
     */
    public boolean stopped = false;
    public OtherWinnersEventListener eventListener;

    public OtherWinnersView(Context context) {
        super(context);
        initViews();
    }

    public OtherWinnersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OtherWinnersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OtherWinnersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Setting the flag before clearing the queue also stops a page that is being built from
     * scheduling another one.
     */
    public void stopAnimations() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removing the pooled views from their columns lets them be added again later, since an
     * Android view can have only one parent.
     */
    public void clearViews() {
        secondColumn.removeAllViews();
        firstColumn.removeAllViews();
        firstRow.removeAllViews();
        secondRow.removeAllViews();

        if(backgroundAnimation!=null && backgroundAnimation.isAnimating()) {
            backgroundAnimation.cancelAnimation();
        }
    }

    public void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Required before any Collectible entry is rendered: createWinnerView casts this reward's
     * primary reward to CollectableRewardComponent.
     */
    public void setUpUIForGame(GameShowReward gameReward) {
        this.gameReward = gameReward;
    }

    /**
     * The layout is inflated straight into this view; the handler is bound to the main looper, so
     * posted page tasks run on the UI thread.
     */
    public void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_winners_other_wins, this);
        firstRow = (LinearLayout) v.findViewById(R.id.llFirstRow);
        secondRow = (LinearLayout) v.findViewById(R.id.llSecondRow);
        firstColumn = (LinearLayout) v.findViewById(R.id.llFirsColumn);
        secondColumn = (LinearLayout) v.findViewById(R.id.llSecondColumn);
        upToSixLayout = (LinearLayout) v.findViewById(R.id.llOtherWinnerUptoSix);
        backgroundAnimation = (LottieAnimationView) v.findViewById(R.id.ltBackground);
        handler = new Handler(Looper.getMainLooper());

        largeScreen = GameShowManager.getInstance().isCurrentUserHost();
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_bottom_with_alpha);

    }

    /**
     * Chooses between the fixed grid and paging, then notifies the listener; a null listener is
     * allowed everywhere here.
     */
    public void showWinners(List<PrizeEntry> winnerList, final WinnerPager winnerPager,
                            final OtherWinnersEventListener eventListener, final GameShowTheme gameThemeModel) {
        this.eventListener = eventListener;
        setVisibility(VISIBLE);
        if(eventListener != null) {
            eventListener.onWinnerListStarted(this);
        }
        // Example: with optionCount 6, five winners on a non-host get the fixed grid, and seven
        // winners get paging; a host always pages.
        if(winnerList.size() <= gameThemeModel.optionCount  && !largeScreen) {
            //Show final set of winners
            if(eventListener != null) {
                eventListener.onWinnersRefreshed();
                // In the grid case the listener gets slowPageDuration when pageCount is at most
                // slowPageCount, otherwise fastPageDuration.
                eventListener.onWinnersListEnded(winnerPager.pageCount <= winnerPager.slowPageCount ?winnerPager.slowPageDuration : winnerPager.fastPageDuration);
            }
            for (int i = 0; i < winnerList.size(); i++) {
                PrizeEntry prizeEntry = winnerList.get(i);
                // Indexes 0 to 2 fill the first row and every later index fills the second row.
                LinearLayout parent = i < 3? firstRow : secondRow;
                // Grid entries are inflated fresh rather than taken from the pool, so this path
                // does not need winnerViews.
                View winnerView = createWinnerView(prizeEntry, gameThemeModel, parent, true, i);
                if (i < 3) {
                    firstRow.addView(winnerView);
                } else {
                    secondRow.addView(winnerView);
                }
            }
            // The listener is added to upToSixLayout each time this branch runs, with this view
            // passed to it.
            upToSixLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OtherWinnersLayoutListener(OtherWinnersView.this));
            backgroundAnimation.setVisibility(VISIBLE);
            backgroundAnimation.setImageAssetsFolder("images");
            backgroundAnimation.setAnimation(gameThemeModel.starBurstAnimationFile);
            backgroundAnimation.setRepeatCount(ValueAnimator.INFINITE);
            backgroundAnimation.playAnimation();
        }else {
            //need to loop through smaller pages of users
            backgroundAnimation.setVisibility(GONE);
            winnerPages.clear();
            //Create a List of subset of the winnersList
            int k=0;
            for (int i = 0; i < winnerList.size(); i++) {
                // A page closes every maxRounds entries or at the last entry; with maxRounds 4 and
                // 10 winners this yields subList(0,4), subList(4,8) and subList(8,10).
                if ((i+1) % gameThemeModel.maxRounds == 0 || i == winnerList.size()-1) {
                    List<PrizeEntry> listPage = winnerList.subList(gameThemeModel.maxRounds *k, i+1);
                    k++;
                    try {
                        winnerPages.add(listPage);
                    } catch(NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            }
            //Prepare the views
            winnerViews = new View[gameThemeModel.maxRounds];
            for (int i = 0; i < gameThemeModel.maxRounds; ++i) {
                winnerViews[i] = LayoutInflater.from(getContext()).inflate(R.layout.view_other_winners_user_with_pic_small, null, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Five dp of space above and below each pooled entry, converted to pixels for the
                // current screen.
                layoutParams.setMargins(0, AppUtils.dpToPx(5f, getResources()),0, AppUtils.dpToPx(5f, getResources()) );
                winnerViews[i].setLayoutParams(layoutParams);
            }

            // An empty winner list makes no pages, so nothing is shown and no task is scheduled.
            if(winnerPages.size() > 0) {
                Iterator<List<PrizeEntry>> iterator = winnerPages.iterator();
                showWinnerPage(iterator, winnerPager, gameThemeModel, 1);
            }
        }

    }

    // Static entry point for showing the next page of winners on the given view.
    public static void showWinnerPageFor(OtherWinnersView view, Iterator iterator, WinnerPager winnerPager, GameShowTheme gameThemeModel, int listIndex) {
        view.showWinnerPage(iterator, winnerPager, gameThemeModel, listIndex);
    }

    /**
     * Builds one page and schedules the task for it; listIndex is the page number, starting at 1,
     * and selects the delay.
     */
    public final void showWinnerPage(final Iterator<List<PrizeEntry>> iterator, final WinnerPager winnerPager, final GameShowTheme gameThemeModel, final int listIndex) {

        if(eventListener != null) {
            // If the listener returns false, queued callbacks are cleared and the iterator is left
            // unadvanced, which ends the series.
            boolean canProceed = eventListener.onWinnersRefreshed();
            if(!canProceed) {
                cancelPendingCallbacks();
                return;
            }
        }

        List<PrizeEntry> winnerPage = iterator.next();
        backgroundAnimation.setVisibility(GONE);
        firstColumn.removeAllViews();
        // Both columns start fully transparent; fadeInGroup sets alpha back to 1 when it plays the
        // entry animation.
        firstColumn.setAlpha(0);
        secondColumn.setAlpha(0);

        // On a host the second column is hidden and not cleared, because every entry goes into the
        // first column.
        if (largeScreen) {
            secondColumn.setVisibility(GONE);
        } else {
            secondColumn.setVisibility(VISIBLE);
            secondColumn.removeAllViews();
        }

        for (int i = 0; i < winnerPage.size(); i++) {
            // A stop during the build returns before the next task is posted, so no further page
            // follows.
            if(stopped) return;
            PrizeEntry prizeEntry = winnerPage.get(i);
            View winnerView;
            // For a non-host, even positions go to the first column and odd positions to the
            // second; a page of 5 puts 0, 2 and 4 left and 1 and 3 right.
            if(i % 2 == 0 || largeScreen) {
                winnerView = createWinnerView(prizeEntry, gameThemeModel, firstColumn, false, i);
                firstColumn.addView(winnerView);
            } else {
                winnerView = createWinnerView(prizeEntry, gameThemeModel, secondColumn, false, i);
                secondColumn.addView(winnerView);
            }
        }
        // The first slowPageCount pages wait 500 ms and later pages wait 200 ms; with
        // slowPageCount 2, pages 1 and 2 use 500 and page 3 uses 200.
        long delay = listIndex <= winnerPager.slowPageCount ? 500 : 200;
        String log = "scheduling llFirstColumn.setAlpha: " + delay;

            // The task goes on this view's handler, so stopAnimations and cancelPendingCallbacks
            // can remove it before it runs.
            handler.postDelayed(new WinnersRotationTask(OtherWinnersView.this, delay, iterator, winnerPager, listIndex, gameThemeModel),
                    delay);
    }

    /**
     * Fills either a newly inflated entry or the pooled entry at position with one winner's name,
     * amount, icon, avatar, badge and score, then returns it for the caller to add.
     */
    public final View createWinnerView(PrizeEntry prizeEntry, GameShowTheme gameShowThemeModel,
                                 ViewGroup parent, boolean individualInflate, int position) {
        View winnerView;
        if (individualInflate) {
            winnerView = LayoutInflater.from(getContext()).inflate(R.layout.view_other_winners_user, parent, false);
        } else {
            winnerView = winnerViews[position];
        }

        TextView tvUsername = (TextView) winnerView.findViewById(R.id.tvUsername);
        TextView tvPrice = (TextView) winnerView.findViewById(R.id.tvPrice);
        ImageView ivReward = (ImageView) winnerView.findViewById(R.id.ivReward);
        TextView tvWinningScore =  (TextView) winnerView.findViewById(R.id.tvWinningScore);

        WinnerCrownImageView winnerCrownImageView = (WinnerCrownImageView)winnerView.findViewById(R.id.img_winner_crown);
        tvUsername.setText(prizeEntry.profileUrl);
        Random random = new Random();
        // A new Random picks one of the theme's option colours for each entry; an empty colour
        // array makes nextInt throw.
        tvUsername.setTextColor(JoyrideUtils.getColorOrDefault(getContext(),
                gameShowThemeModel.optionColorsRes[random.nextInt(gameShowThemeModel.optionColorsRes.length)]));

        RewardType rewardType = prizeEntry.prizeType;

        int crownTier = AppUtils.countCrownTiers(prizeEntry.teamIndex+1);

        // The verified badge takes precedence, then the crown tier computed from teamIndex + 1;
        // with neither, the crown view is removed from layout.
        if (AppUtils.isAtLeastOne(prizeEntry.quantity)) {
            winnerCrownImageView.setVisibility(View.VISIBLE);
            winnerCrownImageView.showVerifiedBadge();
        } else if (crownTier > 0) {
            winnerCrownImageView.setVisibility(View.VISIBLE);
            winnerCrownImageView.setWinnerCrownImageView(crownTier);
        } else {
            winnerCrownImageView.setVisibility(View.GONE);
        }

        String amountToDisplay;
        // Only a host sees the collectable's reference id after the amount; the icon is the
        // primary reward's LP image loaded through Glide.
        if (rewardType == RewardType.Collectible) {
            ivReward.setVisibility(VISIBLE);
            CollectableRewardComponent reward = (CollectableRewardComponent)this.gameReward.getPrimaryReward();
            amountToDisplay = prizeEntry.amount + " " + (largeScreen?reward.getCollectable().getReferenceId():"");
            JoyrideUtils.getGlideRequestManagerFromContext(winnerView.getContext())
                    .load(reward.getCollectable().getImage(Collectable.CollectableImageType.LP))
                    .into(ivReward);
        } else if (rewardType == RewardType.Key) {
            ivReward.setVisibility(VISIBLE);
            ivReward.setImageResource(R.mipmap.ic_yellow_key);
            // A host sees the amount followed by " Keys", and other users see only the number
            // beside the key icon.
            amountToDisplay = prizeEntry .amount + (largeScreen ? " Keys" : "");
        } else {
            ivReward.setVisibility(GONE);
            amountToDisplay = prizeEntry.getFormattedAmount();
        }
        tvPrice.setText(amountToDisplay);
        // On a host this colour is replaced with white further down.
        tvPrice.setTextColor(gameShowThemeModel.titleTextColor);

        CircleImageView imageView = (CircleImageView) winnerView.findViewById(R.id.ivAvatar);
        // When displayName is empty, the avatar comes from AppUtils.getRandomRawId for the user
        // id; otherwise displayName itself is loaded, and both are circle-cropped with the same
        // placeholder.
        if (TextUtils.isEmpty(prizeEntry.displayName)) {
            JoyrideUtils.getGlideRequestManagerFromContext(winnerView.getContext())
                    .load(AppUtils.getRandomRawId(prizeEntry.userId))
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                    .into(imageView);
        } else {
            JoyrideUtils.getGlideRequestManagerFromContext(winnerView.getContext())
                    .load(prizeEntry.displayName)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }

        if (!gameShowThemeModel.showAnswerBar) {
            CircleImageView cirImageView = (CircleImageView) winnerView.findViewById(R.id.ivBg);
            // The null check means the ivBg view is only hidden when the inflated entry layout
            // contains it.
            if (cirImageView != null) {
                cirImageView.setVisibility(INVISIBLE);
            }
        }

        // The score row is shown only for PvP game types and holds the entry's rank.
        if (JoyrideUtils.isPvpGameType(GameManager.getInstance().currentGame.gameType)) {
            winnerView.findViewById(R.id.llScore).setVisibility(VISIBLE);
            tvWinningScore.setText(prizeEntry.rank+"");
        } else {
            winnerView.findViewById(R.id.llScore).setVisibility(GONE);
        }

        // Host display: font 4 at 24 dp, extra info hidden, and the price appended to the name
        // line, for example "name  (250 Keys)".
        if (largeScreen) {
            Typeface typeface = FontCache.getTypeface(4);
            tvUsername.setTypeface(typeface);
            tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            tvPrice.setTypeface(typeface);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            tvPrice.setTextColor(winnerView.getResources().getColor(R.color.white));
            tvWinningScore.setTypeface(typeface);
            tvWinningScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            winnerView.findViewById(R.id.llExtraInfo).setVisibility(GONE);
            tvUsername.setText(tvUsername.getText() + "  ("+ tvPrice.getText() + ")");
        }

        // Pooled entries keep alpha and visibility from earlier pages, so both are reset on every
        // fill.
        winnerView.setAlpha(1.0f);
        winnerView.setVisibility(VISIBLE);
        return winnerView;
    }

    /**
     * The single enterAnimation instance is shared by every group passed in; a null group is
     * ignored.
     */
    public final void fadeInGroup(ViewGroup layout) {
        if (layout == null) {
            return;
        }
        layout.setAlpha(1.0f);
        layout.startAnimation(enterAnimation);
    }

}
