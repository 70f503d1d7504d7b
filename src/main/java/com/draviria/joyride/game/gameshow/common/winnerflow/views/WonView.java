/*
 * Shows a game-show winners screen. configure stores the theme, reward and game type.
 * populateWinners then fills in the banner, winner avatars, prize text and score row, starts the
 * entrance animations and loops a background animation. animateOut plays the exit animations and
 * reports completion to the caller's listener. Two things decide the layout: whether the theme has
 * a countdown, and the game type. Together they choose the large or small prize views, and whether
 * trophies or a share button appear. configure must run before populateWinners, animateIn or
 * animateOut, because each of these reads themeRef without checking it for null.
 */
package com.draviria.joyride.game.gameshow.common.winnerflow.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableRewardComponent;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowReward;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.ChannelDefs.RewardType;
import gameshow.winners.PrizeEntry;
import gameshow.winners.listeners.WonViewAnimationEndListener;
import gameshow.winners.listeners.WonViewAnimatorCallback;
import gameshow.winners.listeners.WonViewRevealTask;
import app.invite.InviteContact;
import app.invite.InviteManager;
import app.domain.GameType;
import app.support.AppUtils;
import app.quest.UserManager;
import com.bumptech.glide.request.RequestOptions;
public class WonView extends RelativeLayout implements View.OnClickListener {
    /**
     * Guards animateOut. While false, animateOut only fires its listener and returns. animateOut
     * resets it to false once it starts the exit animations.
     */
    public boolean animatedIn;
    public RelativeLayout winnersBackground;
    public RelativeLayout winnersLayout;
    public FrameLayout winnersFrame;
    public ImageView titleBanner;
    public TextView prizeMoney;
    public TextView prizeMoneySmall;
    public ImageView reward;
    public ImageView rewardSmall;
    public ImageView winningStar;
    public TextView winningScore;
    public View separationDot;
    public ImageView trophyLeft;
    public ImageView trophyRight;
    public Button shareButton;
    public LottieAnimationView backgroundAnimation;
    public View marginSpacer;
    public GameType gameShowType;
    /**
     * Held weakly, so the theme can be garbage collected while this view lives. The code that
     * reads it treats a null get() as "no countdown".
     */
    public WeakReference<GameShowTheme> themeRef;
    public GameShowReward gameShowReward;
    /**
     * Set from the reward in configure, but populateWinners replaces it with a non-null
     * PrizeEntry's prizeType. It decides cash formatting, whether a collectible image is loaded,
     * and whether animateOut animates the reward image.
     */
    public RewardType rewardType;

    /**
     * Each constructor sets the same defaults and calls initViews, so the child views exist before
     * configure or populateWinners touch them.
     */
    public WonView(Context context) {
        super(context);
        this.animatedIn = false;
        this.gameShowReward = null;
        this.rewardType = null;
        initViews();
    }

    public WonView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.animatedIn = false;
        this.gameShowReward = null;
        this.rewardType = null;
        initViews();
    }

    public WonView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.animatedIn = false;
        this.gameShowReward = null;
        this.rewardType = null;
        initViews();
    }

    /**
     * The four-argument super constructor, which takes a default style resource, exists only from
     * API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WonView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.animatedIn = false;
        this.gameShowReward = null;
        this.rewardType = null;
        initViews();
    }

    /**
     * The large prizeMoney is used when there is no theme, when the theme has no countdown, or
     * when the type is TopPop, Crush or Swipe. Otherwise prizeMoneySmall is used. The view not
     * chosen is set GONE as a side effect. Example: a countdown theme with GameShowSold returns
     * prizeMoneySmall and hides prizeMoney.
     */
    private TextView getTextViewToPopulatePrize() {
        if (this.themeRef.get() == null || !this.themeRef.get().hasCountdown || this.gameShowType == GameType.GameShowTopPop || this.gameShowType == GameType.GameShowCrush || this.gameShowType == GameType.GameShowSwipe) {
            this.prizeMoneySmall.setVisibility(View.GONE);
            return this.prizeMoney;
        }
        this.prizeMoney.setVisibility(View.GONE);
        return this.prizeMoneySmall;
    }

    /**
     * Makes the same large-or-small choice as the text picker and hides the other image the same
     * way. For collectible rewards it also loads the collectible's image. This relies on configure
     * having stored a gameShowReward whose primary reward is a CollectableRewardComponent.
     */
    private ImageView getRewardImageViewToPopulatePrize() {
        ImageView imageView;
        if (this.themeRef.get() == null || !this.themeRef.get().hasCountdown || this.gameShowType == GameType.GameShowTopPop || this.gameShowType == GameType.GameShowCrush || this.gameShowType == GameType.GameShowSwipe) {
            this.rewardSmall.setVisibility(View.GONE);
            imageView = this.reward;
        } else {
            this.reward.setVisibility(View.GONE);
            imageView = this.rewardSmall;
        }
        if (this.rewardType == RewardType.Collectible) {
            Collectable collectable = ((CollectableRewardComponent) this.gameShowReward.getPrimaryReward()).getCollectable();
            // The request is bound to this view and loads the LP image type. The yellow key mipmap
            // shows until the image arrives.
            JoyrideUtils.getGlideRequestManagerFromView((View) this).load(collectable.getImage(Collectable.CollectableImageType.LP)).apply(RequestOptions.placeholderOf(R.mipmap.ic_yellow_key)).into(imageView);
        }
        return imageView;
    }

    /**
     * Static access to the private picker for other classes. Calling it still hides the unused
     * image and may start a collectible image load.
     */
    public static ImageView prizeImageOf(WonView view) {
        return view.getRewardImageViewToPopulatePrize();
    }

    /**
     * Static access to the private text picker, which also sets the unused prize text view GONE.
     */
    public static TextView prizeTextOf(WonView view) {
        return view.getTextViewToPopulatePrize();
    }

    public void reset() {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        UserModel user = UserManager.getInstance().getUserModel();
        InviteContact inviteContact = InviteContact.create(user.getPhone(), user.getNameText());
        Map<String, String> params = new HashMap<>();
        params.put("eventName", "invite");
        params.put("isUserTriggered", "1");
        params.put("trigger_source", "manual");
        params.put("source", "game_show_share");
        InviteManager inviteManager = InviteManager.getInstance();
        inviteManager.inviteContact(inviteContact, InviteTrigger.GameShowShareWinnings, params);
    }

    /**
     * Applies theme colours to the share button and both prize texts before storing state. The
     * stored rewardType is the reward's primary type until populateWinners overrides it.
     */
    public void configure(GameType gameType, GameShowTheme gameShowTheme, GameShowReward gameShowReward) {
        this.shareButton.setBackgroundResource(gameShowTheme.alternateButtonRes);
        this.shareButton.setTextColor(gameShowTheme.accentPanelColorRes);
        this.prizeMoney.setTextColor(gameShowTheme.winnerColorRes);
        this.prizeMoneySmall.setTextColor(gameShowTheme.winnerColorRes);
        this.themeRef = new WeakReference<>(gameShowTheme);
        this.gameShowReward = gameShowReward;
        this.rewardType = gameShowReward.getPrimaryRewardType();
        this.gameShowType = gameType;
    }

    /**
     * Inflating with this as the parent attaches the layout to this view, so root is this view and
     * every child is found on it.
     */
    public void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_winners_team, this);
        this.winnersBackground = (RelativeLayout) root.findViewById(R.id.rlWinnersBackground);
        this.winnersLayout = (RelativeLayout) root.findViewById(R.id.rlWinners);
        this.titleBanner = (ImageView) root.findViewById(R.id.ivTitleBanner);
        this.prizeMoney = (TextView) root.findViewById(R.id.tvPrizeMoney);
        this.prizeMoneySmall = (TextView) root.findViewById(R.id.tvPrizeMoneySmall);
        this.trophyLeft = (ImageView) root.findViewById(R.id.ivTrophyLeft);
        this.trophyRight = (ImageView) root.findViewById(R.id.ivTrophyRight);
        this.shareButton = (Button) root.findViewById(R.id.shareBtn);
        this.winnersFrame = (FrameLayout) root.findViewById(R.id.flWinners);
        this.backgroundAnimation = (LottieAnimationView) root.findViewById(R.id.ltBackground);
        this.winningStar = (ImageView) root.findViewById(R.id.ivWinningStar);
        this.winningScore = (TextView) root.findViewById(R.id.tvWinningScore);
        this.separationDot = root.findViewById(R.id.vSeperationDot);
        this.marginSpacer = root.findViewById(R.id.marginSpacer);
        this.rewardSmall = (ImageView) root.findViewById(R.id.ivRewardSmall);
        this.reward = (ImageView) root.findViewById(R.id.ivReward);
        this.shareButton.setOnClickListener(this);
    }

    /**
     * prizePerWinner is the per-winner prize, totalPrize the total and currency the currency argument for formatting.
     * The listener parameter is not used here.
     */
    public void populateWinners(List<PrizeEntry> winners, String prizePerWinner, String totalPrize, JoyrideAnimationUtils.AnimationListener listener, String currency, GameShowTheme gameShowTheme, PrizeEntry prizeEntry) {
        // Kept unchanged for a single non-cash winner. Other cases rebuild it below.
        String prizeText = prizePerWinner;
        // The theme passed here is checked, not themeRef. With a null theme nothing is filled in
        // and no animation starts.
        if (gameShowTheme == null) {
            return;
        }
        // One winner gets youWonBannerRes; any other count gets yourWonBannerRes.
        if (winners.size() == 1) {
            this.titleBanner.setImageDrawable(getResources().getDrawable(gameShowTheme.youWonBannerRes));
        } else {
            this.titleBanner.setImageDrawable(getResources().getDrawable(gameShowTheme.yourWonBannerRes));
        }
        // Each winner i is shifted 40dp times i from the start edge. With 64dp avatars, neighbours
        // overlap by 24dp. For example, the third winner (i = 2) starts 80dp in.
        int spacing = AppUtils.dpToPx(40.0f, getResources());
        // Without a countdown, an overlapping row of avatars is built. With one, the large prize
        // text is hidden and the spacer's margin changes instead.
        if (!gameShowTheme.hasCountdown) {
            int size = winners.size();
            for (int i = 0; i < size; i++) {
                PrizeEntry winner = winners.get(i);
                // A circle filled with the theme's popupColorRes sits in winnersBackground at the
                // same offset as the winner view added to winnersLayout.
                CircleImageView circleImageView = new CircleImageView(getContext());
                circleImageView.setImageResource(gameShowTheme.popupColorRes);
                int avatarSize = AppUtils.dpToPx(64.0f, getResources());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                layoutParams.setMarginStart(spacing * i);
                circleImageView.setLayoutParams(layoutParams);
                this.winnersBackground.addView(circleImageView);
                // Passing winnersLayout with attachToRoot false gives the inflated view
                // RelativeLayout.LayoutParams. These can be cast and given a margin before
                // addView.
                View winnerView = LayoutInflater.from(getContext()).inflate(R.layout.winner_team_layout, (ViewGroup) this.winnersLayout, false);
                RelativeLayout.LayoutParams winnerParams = (RelativeLayout.LayoutParams) winnerView.getLayoutParams();
                winnerParams.setMarginStart(spacing * i);
                winnerView.setLayoutParams(winnerParams);
                CircleImageView avatarView = (CircleImageView) winnerView.findViewById(R.id.civ_avatar);
                // An empty or null displayName loads the raw resource id that
                // AppUtils.getRandomRawId returns for the userId. Otherwise displayName itself is
                // passed to the image loader.
                if (TextUtils.isEmpty(winner.displayName)) {
                    JoyrideUtils.imageRequests(winnerView.getContext()).load(Integer.valueOf(AppUtils.getRandomRawId(winner.userId))).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(avatarView);
                } else {
                    JoyrideUtils.imageRequests(winnerView.getContext()).load(winner.displayName).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).apply(RequestOptions.circleCropTransform()).into(avatarView);
                }
                this.winnersLayout.addView(winnerView);
            }
        } else {
            // INVISIBLE keeps the large prize text's space in the layout, unlike GONE.
            this.prizeMoney.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams spacerParams = this.marginSpacer.getLayoutParams();
            // The 148dp bottom margin is applied only when the spacer's params support margins.
            // requestLayout makes the new margin take effect.
            if (spacerParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) spacerParams).setMargins(0, 0, 0, AppUtils.dpToPx(148.0f, getResources()));
                this.marginSpacer.setLayoutParams(spacerParams);
                this.marginSpacer.requestLayout();
            }
        }
        // Overrides the type from configure. This changes the formatting below and what animateOut
        // animates later.
        if (prizeEntry != null) {
            this.rewardType = prizeEntry.prizeType;
        }
        // Cash shows the formatted total, followed by each winner's share when there are several winners
        if (this.rewardType == RewardType.Cash) {
            // Both prize strings are parsed as BigDecimal, so a non-numeric string throws
            // NumberFormatException here. Example: two cash winners with totalPrize "100" and
            // prizePerWinner "50" give the formatted 100, then " - ", the formatted 50 and "
            // Each".
            prizeText = CurrencyManager.getInstance().formatConverted(new BigDecimal(totalPrize), currency);
            if (winners.size() > 1) {
                prizeText = prizeText + " - " + CurrencyManager.getInstance().formatConverted(new BigDecimal(prizePerWinner), currency) + " Each";
            }
        } else if (winners.size() > 1) {
            prizeText = prizePerWinner + " Each";
        }
        // Both texts get the same string; the picker methods decide which one stays visible.
        this.prizeMoney.setText(prizeText);
        this.prizeMoneySmall.setText(prizeText);
        // The star, score and dot are removed for game types without a winning score or for an
        // empty winner list. Otherwise they are INVISIBLE, holding their space, and the score
        // shows the first winner's rank.
        if (!JoyrideUtils.hasWinningScore(this.gameShowType) || winners.size() <= 0) {
            this.winningStar.setVisibility(View.GONE);
            this.winningScore.setVisibility(View.GONE);
            this.separationDot.setVisibility(View.GONE);
        } else {
            this.winningStar.setVisibility(View.INVISIBLE);
            this.winningScore.setVisibility(View.INVISIBLE);
            this.separationDot.setVisibility(View.INVISIBLE);
            this.winningScore.setText(String.valueOf(winners.get(0).rank));
        }
        // The entrance starts before the background animation is configured. Both begin in the
        // same frame.
        animateIn();
        this.backgroundAnimation.setVisibility(View.VISIBLE);
        // Lottie looks for the animation's image assets in the "images" folder. The star-burst
        // animation then repeats indefinitely.
        this.backgroundAnimation.setImageAssetsFolder("images");
        this.backgroundAnimation.setAnimation(gameShowTheme.starBurstAnimationFile);
        this.backgroundAnimation.loop(true);
        this.backgroundAnimation.playAnimation();
    }

    public void animateIn() {
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread with one, such as the UI thread. The reveal task runs 300ms later.
        new Handler().postDelayed(new WonViewRevealTask(this), 300L);
        JoyrideUtils.animateViewIn((View) this.titleBanner, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        GameShowTheme theme = this.themeRef.get();
        // Countdown themes and the Sold, Crush and TCrushButton types show the share button and
        // keep the trophies invisible. Other cases animate both trophies in, and the right
        // trophy's end is reported to WonViewAnimationEndListener. This test differs from the
        // pickers' TopPop/Crush/Swipe test.
        if ((theme != null && theme.hasCountdown) || this.gameShowType == GameType.GameShowSold || this.gameShowType == GameType.GameShowCrush || this.gameShowType == GameType.GameShowTCrushButton) {
            this.shareButton.setVisibility(View.VISIBLE);
            JoyrideUtils.animateViewIn((View) this.shareButton, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
            this.trophyLeft.setVisibility(View.INVISIBLE);
            this.trophyRight.setVisibility(View.INVISIBLE);
            return;
        }
        JoyrideUtils.animateViewIn((View) this.trophyLeft, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        JoyrideUtils.animateViewIn((View) this.trophyRight, getContext(), new WonViewAnimationEndListener(this));
    }

    public void animateOut(JoyrideAnimationUtils.AnimationListener listener) {
        // When the view never finished animating in, the listener is still called at once, so
        // callers always get their callback.
        if (!this.animatedIn) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        this.animatedIn = false;
        JoyrideUtils.animateViewOut(this.winnersLayout, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        JoyrideUtils.animateViewOut(this.winnersBackground, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        // Re-running the picker returns the prize text actually in use and keeps the other one
        // hidden.
        JoyrideUtils.animateViewOut(getTextViewToPopulatePrize(), getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        // Cash prizes show no reward image, so only non-cash rewards animate it out.
        if (this.rewardType != RewardType.Cash) {
            JoyrideUtils.animateViewOut(getRewardImageViewToPopulatePrize(), getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        }
        JoyrideUtils.animateViewOut(this.titleBanner, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        JoyrideUtils.animateViewOut(this.shareButton, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        if (JoyrideUtils.hasWinningScore(this.gameShowType)) {
            JoyrideUtils.animateViewOut(this.winningStar, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
            JoyrideUtils.animateViewOut(this.winningScore, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
            JoyrideUtils.animateViewOut(this.separationDot, getContext(), (JoyrideAnimationUtils.AnimationListener) null);
        }
        GameShowTheme theme = this.themeRef.get();
        // Uses the same test as animateIn. Layouts with a share button have no visible trophies,
        // so the listener fires immediately without waiting for the exit animations above.
        // Otherwise the trophies rotate out over 700ms, and the right trophy's end triggers the
        // wrapped listener.
        if ((theme != null && theme.hasCountdown) || this.gameShowType == GameType.GameShowSold || this.gameShowType == GameType.GameShowCrush || this.gameShowType == GameType.GameShowTCrushButton) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
        } else {
            YoYo.with(Techniques.RotateOutUpLeft).duration(700L).playOn(this.trophyLeft);
            YoYo.with(Techniques.RotateOutUpRight).duration(700L).onEnd(new WonViewAnimatorCallback(this, listener)).playOn(this.trophyRight);
        }
    }
}
