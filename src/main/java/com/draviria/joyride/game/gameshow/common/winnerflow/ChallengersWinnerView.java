/*
 * Displays one player's result card once a game show ends: the title, name, avatar, prize text
 * and, for PvP games, a rank, with animations to show and hide it. Every constructor inflates the
 * layout and caches the child views. applyTheme stores gameType and reward, and both
 * bindPrizeEntry and show read them, so it has to run before either of those. bindPrizeEntry
 * records prizeEntry, and that decides which optional views show and hide animate. The isShown
 * flag ties show and hide together, so hide does nothing visible unless show ran first.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableRewardComponent;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.gameshow.host.GameShowTheme;
import app.gameshow.host.ChannelDefs.RewardType;
import gameshow.winners.PrizeEntry;
import app.domain.GameType;
import app.battle.analytics.JoyrideUtils;

public class ChallengersWinnerView extends RelativeLayout {
    public ImageView challengerImage;
    public TextView challengerNameText;
    public TextView prizeMoneyText;
    public TextView titleText;
    public ImageView rewardImage;
    public LottieAnimationView background;
    public ImageView winningStar;
    public TextView winningScoreText;
    public View separatorDot;
    /**
     * Set by show and cleared by hide, so a second hide, or a hide before any show, only fires the
     * callback.
     */
    public boolean isShown = false;

    /**
     * Stays null until applyTheme stores it. It is read only for collectible prizes, where its
     * primary reward is cast to CollectableRewardComponent.
     */
    public GameShowReward reward = null;
    /**
     * A null entry means the player won nothing, which hides the rank and reward views.
     */
    public PrizeEntry prizeEntry;
    public GameType gameType;

    public final boolean hasPrizeEntry() {
        return prizeEntry != null;
    }


    public ChallengersWinnerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates with this view as the parent, so the children become this layout's own, and caches
     * their references for the other methods.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_challeneger_winnings,  this);
        titleText = view.findViewById(R.id.tv_title_generic);
        challengerNameText = view.findViewById(R.id.tv_challengers_name);
        challengerImage = view.findViewById(R.id.iv_challengers_image);
        prizeMoneyText = view.findViewById(R.id.tvPrizeMoney);
        rewardImage = view.findViewById(R.id.ivReward);
        background = view.findViewById(R.id.ltBackground);
        winningStar = view.findViewById(R.id.ivWinningStar);
        winningScoreText = view.findViewById(R.id.tvWinningScore);
        separatorDot = view.findViewById(R.id.vSeperationDot);
    }

    public ChallengersWinnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChallengersWinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Text colours change only when a theme is given, but reward and gameType are stored even when
     * theme is null.
     */
    public void applyTheme(GameType gameType, GameShowTheme theme, GameShowReward reward) {
        if (theme != null) {
            titleText.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), theme.darkTextColorRes));
            challengerNameText.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), theme.darkAccentColorRes));
            prizeMoneyText.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), theme.darkIconColorRes));
        }
        this.reward = reward;
        this.gameType = gameType;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChallengersWinnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * A null entry gives "Didn’t Win" with a "Results" title. For example, a creator with an entry
     * gets the title "Creator Winnings" and the entry's formatted amount.
     */
    public void bindPrizeEntry(PrizeEntry myPrizeEntry, String challengerImageUrl, String challengerName, boolean iAmCreator) {
        prizeEntry = myPrizeEntry;
        String prizeText = myPrizeEntry == null ? "Didn\u2019t Win" : myPrizeEntry.getFormattedAmount();
        String challengerTitle = iAmCreator ? "Creator" : "Challenger";
        if (myPrizeEntry != null) {
            challengerTitle += " Winnings";
        } else {
            challengerTitle += " Results";
        }
        titleText.setText((challengerTitle));
        challengerNameText.setText(challengerName);

        // Loads the avatar as a circle crop and shows a placeholder until the image arrives.
        JoyrideUtils.getGlideRequestManagerFromView(this)
                .asDrawable()
                .load(challengerImageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                .apply(RequestOptions.circleCropTransform())
                .into(challengerImage);
        prizeMoneyText.setText(prizeText);
        // For a PvP winner the rank views are made INVISIBLE rather than GONE, so they keep their
        // space and show can later fade them in. The rank text is filled in now.
        if (JoyrideUtils.isPvpGameType(gameType) && myPrizeEntry != null) {
            winningStar.setVisibility(INVISIBLE);
            winningScoreText.setVisibility(INVISIBLE);
            separatorDot.setVisibility(INVISIBLE);
            winningScoreText.setText(String.valueOf(myPrizeEntry.rank));
        } else {
            winningStar.setVisibility(GONE);
            winningScoreText.setVisibility(GONE);
            separatorDot.setVisibility(GONE);
        }
    }

    public void clear() { }

    /**
     * Resets visibility and alpha first, so a card left faded or hidden by earlier animations
     * appears again.
     */
    public void show(GameShowTheme theme) {
        setVisibility(VISIBLE);
        setAlpha(1);
        JoyrideUtils.playAppearsBubbleAnimation(titleText, getContext(), null);
        JoyrideUtils.playAppearsBubbleAnimation(challengerNameText, getContext(), null);
        JoyrideUtils.playAppearsBubbleAnimation(prizeMoneyText, getContext(), null);
        JoyrideUtils.playAppearsBubbleAnimation(challengerImage, getContext(), null);
        // Uses the same condition as bindPrizeEntry, so only the rank views that were prepared
        // there are revealed.
        if (hasPrizeEntry() && JoyrideUtils.isPvpGameType(gameType)) {
            winningStar.setVisibility(VISIBLE);
            winningScoreText.setVisibility(VISIBLE);
            separatorDot.setVisibility(VISIBLE);
            JoyrideUtils.playAppearsBubbleAnimation(winningStar, getContext(), null);
            JoyrideUtils.playAppearsBubbleAnimation(winningScoreText, getContext(), null);
            JoyrideUtils.playAppearsBubbleAnimation(separatorDot, getContext(), null);
        }
        // Non-cash prizes also animate the reward image, and for collectibles the helper first
        // loads the prize image into it.
        if (hasPrizeEntry() && prizeEntry.prizeType != RewardType.Cash) {
            JoyrideUtils.playAppearsBubbleAnimation(getRewardImageViewToPopulatePrize(), getContext(), null);
        }
        isShown = true;
        // The star-burst background needs a theme and loops until stopped.
        if (theme != null) {
            background.setVisibility(VISIBLE);
            background.setImageAssetsFolder("images");
            background.setAnimation(theme.starBurstAnimationFile);
            background.setRepeatCount(LottieDrawable.INFINITE);
            background.playAnimation();
        }
    }

    public void hide(JoyrideAnimationUtils.AnimationListener animationListener) {
        if (!isShown) {
            if (animationListener != null) animationListener.onAnimationEnd();
            return;
        }

        isShown = false;
        JoyrideUtils.playZoomOutAlphaAnimation(titleText, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(challengerNameText, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(prizeMoneyText, getContext(), null);
        JoyrideUtils.playZoomOutAlphaAnimation(challengerImage, getContext(), null);
        if (hasPrizeEntry() && JoyrideUtils.isPvpGameType(gameType)) {
            JoyrideUtils.playZoomOutAlphaAnimation(winningStar, getContext(), null);
            JoyrideUtils.playZoomOutAlphaAnimation(winningScoreText, getContext(), null);
            JoyrideUtils.playZoomOutAlphaAnimation(separatorDot, getContext(), null);
        }
        if (hasPrizeEntry() && prizeEntry.prizeType != RewardType.Cash) {
            JoyrideUtils.playZoomOutAlphaAnimation(getRewardImageViewToPopulatePrize(), getContext(), null);
        }

        // The callback fires as soon as the zoom-outs start, not when they finish, because every
        // animation here was started without a listener.
        if (animationListener != null) animationListener.onAnimationEnd();
    }

    /**
     * Runs from both show and hide, so a collectible's image load starts again on each call. Other
     * prize types get rewardImage back unchanged.
     */
    private ImageView getRewardImageViewToPopulatePrize() {
        if (hasPrizeEntry() && prizeEntry.prizeType == RewardType.Collectible) {
            final CollectableRewardComponent rewardComp = (CollectableRewardComponent)reward.getPrimaryReward();
            final Collectable coll = rewardComp.getCollectable();
            JoyrideUtils.getGlideRequestManagerFromView(this)
                    .load(coll.getImage(Collectable.CollectableImageType.LP))
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_yellow_key))
                    .into(rewardImage);

        }
        return rewardImage;
    }
}
