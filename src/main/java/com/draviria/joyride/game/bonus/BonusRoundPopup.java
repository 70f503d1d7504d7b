/*
 * Popup view for a bonus round. It shows a title and subtitle that can contain key icons, a join
 * button and a progress bar, all styled by a GameShowTheme. The caller sets the theme, then the
 * listener and Handler through setActionListener, and then calls bindStats. bindStats hides all
 * four parts, fills some of them according to the threshold mode and join state, and fades each
 * chosen part in after a delay through animateIn. Join clicks go to the onBonusActionClicked
 * listener, and its boolean result decides whether the button switches to its joined look.
 */
package com.draviria.joyride.game.bonus;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.TextViewWithImages;
import com.draviria.joyride.models.gameshow.bonuspool.BonusPoolThresholdStats;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundData;
import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundThresholdMode;
import com.draviria.joyride.views.GenericProgressBar;
import com.draviria.joyride.views.JoinBonusButton;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.game.bonus.BonusRoundPopupPresenter;
import app.gameshow.host.GameShowTheme;
import app.crash.CrashHandler;

public class BonusRoundPopup extends RelativeLayout {


    public TextViewWithImages titleView;
    public TextViewWithImages subtitleView;
    public GenericProgressBar progressBar;
    public JoinBonusButton joinButton;
    public LinearLayout contentLayout;
    public onBonusActionClicked actionListener;
    /**
     * Set by setTheme to true when the theme has no countdown. bindStats then shows the vwQuizzo
     * view, pads the content, and in one mode also shows the join title.
     */
    public boolean quizzoEnabled;
    public View rootView;
    /**
     * True when the theme's answer text color resource is white. It selects the white key icons
     * and the button's light style.
     */
    public boolean isLightTheme;
    /**
     * Runs the delayed reveals in animateIn, so it must be set through setActionListener before
     * any bind call.
     */
    public Handler handler;

    public BonusRoundPopup(Context context) {
        super(context);
        initViews();
    }

    /**
     * Color names passed to replaceWithImage for the "<key>" icons. Title and subtitle differ only
     * when the theme is not light.
     */
    private String getSubtitleKeyColor() {
        return isLightTheme ? "key_icon_white" : "key_icon_gray";
    }

    private String getTitleKeyColor() {
        return isLightTheme ? "key_icon_white" : "keyicon";
    }

    public final void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_bonus_popup, this);
        contentLayout = rootView.findViewById(R.id.ll_content_generic);
        joinButton = contentLayout.findViewById(R.id.vvJoinBonus);
        progressBar = contentLayout.findViewById(R.id.vvProgress);
        titleView = contentLayout.findViewById(R.id.tv_title_generic);
        subtitleView = contentLayout.findViewById(R.id.tv_subtitle_generic);
    }

    /**
     * Must run before bindStats, because it sets the two flags that bindStats and the icon colors
     * read.
     */
    public void setTheme(GameShowTheme theme) {
        int question = theme.questionTextColorRes;
        int answerText = theme.answerTextColorRes;
        this.titleView.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), question));
        this.subtitleView.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), answerText));

        quizzoEnabled = !theme.hasCountdown;
        // Compares resource ids, not resolved colors, so a different resource holding the same
        // white value gives false.
        isLightTheme = (answerText == R.color.white);
        this.joinButton.setTheme(isLightTheme);
        this.progressBar.applyStyle(R.color.progress_filler_light, R.color.purple_accent, true);
        this.titleView.setMargin(8);
        this.subtitleView.setMargin(8);
    }

    public BonusRoundPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BonusRoundPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BonusRoundPopup(Context context, AttributeSet attrs, int defStyle, int other) {
        super(context, attrs, defStyle, other);
        initViews();
    }

    public void setActionListener(onBonusActionClicked actionListener, Handler handler) {
        this.actionListener = actionListener;
        this.handler = handler;
    }

    /**
     * Joined shows the joined look. HostJoin shows the key count with no click handler attached
     * here. Any other state shows the count and attaches a join handler.
     */
    public final void updateJoinButton(BonusRoundPopupPresenter.JoinState joinState, int keysUsed) {
        if (joinState == BonusRoundPopupPresenter.JoinState.Joined) {
            joinButton.showJoined();
        } else if (joinState == BonusRoundPopupPresenter.JoinState.HostJoin) {
            joinButton.showKeyCount(keysUsed);
        } else {
            joinButton.showKeyCount(keysUsed);
            joinButton.applyToButton(button -> button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current texts are passed to the listener; the "" + prefix turns each
                    // CharSequence into a String.
                    String title = titleView != null ? "" + titleView.getText() : "";
                    String subtitle = subtitleView != null ? "" + subtitleView.getText() : "";
                    // Only a true result switches the button to joined. On false it keeps showing
                    // the key count and stays clickable. actionListener must be set before the
                    // click.
                    boolean success = actionListener.onJoinBonusClicked(title, subtitle);
                    if (success) {
                        joinButton.showJoined();
                    }
                }
            }));
        }
    }

    /**
     * The default labels are the plain counts, and the counts are truncated to int. In Gift mode
     * the start label reads, for example, "3 / 10 Gifts", and the end label is "$" followed by the
     * first threshold's upgraded cash prize. With animate true the bar is driven through
     * setCompleted; otherwise it uses updateProgress.
     */
    public void updateProgress(BonusPoolThresholdStats stats, BonusRoundData bonusRoundData, boolean animate) {
        int currcent = (int) stats.getCurrentCount();
        int required = (int) stats.getRequiredCount();
        String s = "" + currcent;
        String e = "" + required;
        if (stats.getMode() == BonusRoundThresholdMode.Gift) {
            s = currcent + " / " + required + " Gifts";
            e = ("$" + bonusRoundData.getFirstThresholdData().getUpgradedCashPrize());
        }
        if (animate) {
            progressBar.setCompleted(required, currcent, s, e);
        } else {
            progressBar.updateProgress(required, currcent, s, e);
        }
    }

    /**
     * Fallback layout used when the mode matches no switch case. It shows the join button, title
     * and subtitle, revealed in turn at 100, 550 and 700 ms.
     */
    public final void bindJoinState(BonusPoolThresholdStats stats, BonusRoundPopupPresenter.JoinState joinState, int keysUsed) {
        updateJoinButton(joinState, keysUsed);

        titleView.replaceWithImage(stats.getJoinTitle(), "<key>", getTitleKeyColor());
        // "<entry>" is replaced with keysUsed before the "<key>" markers become icons, so with
        // keysUsed 2 the subtitle shows the number 2.
        subtitleView.replaceWithImage(stats.getJoinSubTitle().replace("<entry>", String.valueOf(keysUsed)), "<key>", getSubtitleKeyColor());

        animateIn(titleView, 100, Techniques.Landing, 400);
        animateIn(subtitleView, 550, Techniques.Landing, 500);
        animateIn(joinButton, 700, Techniques.Landing, 500);
    }

    public void bindStats(BonusPoolThresholdStats stats, BonusRoundPopupPresenter.JoinState joinState, BonusRoundData bonusRoundData, int keysUsed) {
        if (quizzoEnabled) {
            rootView.findViewById(R.id.vwQuizzo).setVisibility(VISIBLE);
            contentLayout.setPadding(0, AppUtils.dpToPx(20.0F, getResources()), 0, AppUtils.dpToPx(6.0F, getResources()));
        }
        // All four parts start hidden, so only those the chosen branch passes to animateIn become
        // visible again.
        titleView.setVisibility(GONE);
        subtitleView.setVisibility(GONE);
        joinButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        // Branches on the mode's declaration order
        switch (stats.getMode().ordinal()) {
            // In ThresholdResult the title, subtitle and progress bar are shown. Any other state
            // shows the join button, the subtitle and the progress bar, plus the join title only
            // when quizzoEnabled. The progress fill is animated only for ThresholdResult.
            case 1:
                if (joinState == BonusRoundPopupPresenter.JoinState.ThresholdResult) {
                    titleView.replaceWithImage(stats.getTitle(), "<key>", getTitleKeyColor());
                    subtitleView.replaceWithImage(stats.getSubtitle(), "<key>", getSubtitleKeyColor());

                    animateIn(titleView, 100, Techniques.Landing, 400);
                    animateIn(subtitleView, 550, Techniques.Landing, 500);
                    animateIn(progressBar, 700, Techniques.Landing, 500);
                } else {
                    updateJoinButton(joinState, keysUsed);

                    if (quizzoEnabled) {
                        titleView.replaceWithImage(stats.getJoinTitle(), "<key>", getTitleKeyColor());
                        animateIn(titleView, 100, Techniques.Landing, 400);
                    }
                    subtitleView.replaceWithImage(stats.getJoinSubTitle().replace("<entry>", String.valueOf(keysUsed)), "<key>", getSubtitleKeyColor());

                    animateIn(subtitleView, 250, Techniques.Landing, 500);
                    animateIn(joinButton, 450, Techniques.Landing, 500);
                    animateIn(progressBar, 700, Techniques.Landing, 500);
                }
                updateProgress(stats, bonusRoundData, joinState == BonusRoundPopupPresenter.JoinState.ThresholdResult);
                break;

            // Unlike the case above, the title is always shown, and only one of the two lower
            // parts appears: the progress bar for ThresholdResult, with its fill animated, and the
            // join button otherwise.
            case 2:
                if (joinState == BonusRoundPopupPresenter.JoinState.ThresholdResult) {
                    titleView.replaceWithImage(stats.getTitle(), "<key>", getTitleKeyColor());
                    subtitleView.replaceWithImage(stats.getSubtitle(), "<key>", getSubtitleKeyColor());
                    updateProgress(stats, bonusRoundData, true);
                } else {
                    updateJoinButton(joinState, keysUsed);

                    titleView.replaceWithImage(stats.getJoinTitle(), "<key>", getTitleKeyColor());
                    subtitleView.replaceWithImage(stats.getJoinSubTitle().replace("<entry>", String.valueOf(keysUsed)), "<key>", getSubtitleKeyColor());
                }

                animateIn(titleView, 100, Techniques.Landing, 400);
                animateIn(subtitleView, 550, Techniques.Landing, 500);
                animateIn(joinState == BonusRoundPopupPresenter.JoinState.ThresholdResult ? progressBar : joinButton, 700, Techniques.Landing, 500);
                break;

            default:
                bindJoinState(stats, joinState, keysUsed);
                break;
        }
    }

    /**
     * Hides the view at once (alpha 0 and INVISIBLE) so it does not flash before its turn. After
     * duration milliseconds it makes the view visible and plays the technique over longerDuration
     * ms. Calls with rising delays produce the staggered entrance used by the bind methods.
     */
    public final void animateIn(View view, long duration, Techniques technique, int longerDuration) {
        view.setAlpha(0);
        view.setVisibility(INVISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(VISIBLE);
                // If the animation library throws an Error, the Error is reported and alpha is set
                // back to 1, so the view is not left transparent.
                try {
                    YoYo.with(technique).duration(longerDuration).playOn(view);
                } catch (Error error) {
                    CrashHandler.reportException(error);
                    view.setAlpha(1f);
                }
            }
        }, duration);
    }

    /**
     * Click callbacks for the popup. onJoinBonusClicked returns whether the join took effect,
     * which controls the button's joined look.
     */
    public interface onBonusActionClicked {
        boolean onJoinBonusClicked(String title, String subtitle);
        void onSkipBonusClicked(String title, String subtitle);
    }
}
