/*
 * Drives the question panel of a music quiz round: it builds its layout once, then grows and
 * collapses an info strip, presents the answer options, runs the freeze countdown, and shows
 * answers, sponsor text and turn results. A new question enters through showGameContent. On the
 * first call with staggered options for option 1, it goes through animateQuestionIn and the two
 * progress listeners before reaching presentQuestion; every other call goes to presentQuestion
 * directly. presentQuestion collapses the strip with hideInfoThen and hands a DelayedPresentTask
 * the call to showOptions, which schedules notifyOptionsShown 300 ms later. All of these steps
 * share the handler and infoAnimator fields, and cancelPendingWork clears both.
 */
package com.draviria.joyride.game.gameshow.musicmania;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.exoplayer2.ui.PlayerView;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.ui.BaseDuringGameShowView;
import com.draviria.joyride.game.gameshow.common.winnerflow.EliminatedWinnerView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifierStateListener;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.musicmania.MusicManiaGSQuestion;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.support.AppUtils;
import app.support.Logger;

/**
 * Also serves as the OptionsSelectionListener for questionFlowView, since showOptions and
 * showTurnResult pass this view in; each selection is forwarded to optionsListener when one is
 * set.
 */
public class MusicManiaQuestionView extends BaseDuringGameShowView implements OptionsSelectionListener, QualifierStateListener {

    public ConstraintLayout rootLayout;
    public ViewGroup questionContainer;
    public View progressView; //view which show progress for question and this view is used in show info animation
    public ViewGroup questionInfoContainer;
    public PlayerView videoView;
    public TextView subTextView;
    public TextView answerView;
    public TextView answerTitleView;

    public RelativeLayout licenseInfoView;

    /**
     * True until the first showGameContent call; only that call can take the animated entry or set
     * progressView's width and constraints directly.
     */
    public boolean firstShow = true;
    public StarsCounterView starsCounter;

    public ValueAnimator infoAnimator;
    /**
     * Created in inflateViews with the no-argument constructor, so it posts to the looper of the
     * thread that built the view; releaseResources sets it to null and nothing shown creates it
     * again.
     */
    public Handler handler;
    public OptionsSelectionListener optionsListener;

    public BaseQuestionFlowView questionFlowView;

    public EliminatedWinnerView preBonusView;

    /**
     * Height in dp that showInfoAnimated and the second entry scale grow progressView to;
     * setInfoViewHeightDp only affects animations started afterwards.
     */
    public int infoHeightDp = 190;
    /**
     * Collapsed height in dp that hideInfoAnimated and hideInfoThen scale progressView down to.
     */
    public int hiddenHeightDp = 1;
    /**
     * Stays -1 until showTurnResult stores the option it showed. ProgressShowListener skips
     * presenting when this equals its carried option, and showGameContent only hides the countdown
     * while this is negative.
     */
    public int selectedOption = -1;
    /**
     * Copied from isTimedOut on each showGameContent call; while it is true, showAnswerResult
     * shows nothing.
     */
    public boolean hidden = false;
    /**
     * Set true as soon as showInfoAnimated starts, not when it ends, and set false only at the end
     * of hideInfoThen or by resetState.
     */
    public boolean infoShowing;
    /**
     * Set true only by ProgressShowListener after the entry animation; nothing shown sets it back
     * to false.
     */
    public boolean questionReady;
    public MusicManiaPrizeQuestionInfoView prizeInfoView;
    public TcBFreezeCountdownView freezeCountdownView;

    public MusicManiaQuestionView(Context context) {
        super(context);
        inflateViews(null);
    }

    public MusicManiaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MusicManiaQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews(attrs);
    }

    public MusicManiaQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(attrs);
    }

    public int getLayoutId() {
        return R.layout.layout_music_mania_question;
    }

    /**
     * Inflates the layout with this view as parent and attaches it, so rootView is this view. It
     * runs from every constructor, before any subclass field is initialized, so an override of
     * getLayoutId must not read subclass fields. The layout must hold questionInfoMM, because
     * setUpQuestionInfoView calls a method on it straight away.
     */
    public View inflateViews(AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        questionFlowView = rootView.findViewById(R.id.question_view);
        subTextView = rootView.findViewById(R.id.tvQuestionSubText);
        answerView = rootView.findViewById(R.id.tvAnswer);
        answerTitleView = rootView.findViewById(R.id.tvAnswerTitle);
        questionInfoContainer = rootView.findViewById(R.id.flQuestionInfo);
        videoView = rootView.findViewById(R.id.vvContent);
        questionContainer = rootView.findViewById(R.id.rlQuestionContainer);
        setUpQuestionInfoView(rootView);
        progressView = rootView.findViewById(R.id.progressView);
        rootLayout = rootView.findViewById(R.id.clParent);
        licenseInfoView = rootView.findViewById(R.id.rlLicenseInfo);
        freezeCountdownView = rootView.findViewById(R.id.freezeCountDown);
        starsCounter = rootView.findViewById(R.id.starsCounter);
        bindPreBonusView(rootView);
        handler = new Handler();
        return rootView;
    }

    public void setUpQuestionInfoView(View parent) {
        prizeInfoView = parent.findViewById(R.id.questionInfoMM);
        prizeInfoView.setVisibility(VISIBLE);
    }

    public void bindPreBonusView(View rootView) {
        preBonusView = rootView.findViewById(R.id.ewPreBonus);
    }

    /**
     * Hides the question flow and the license panel, then cancels animations and every callback on
     * handler. Off the main thread the cancel is posted, so it can run after this returns.
     */
    @Override
    public void reset() {
        setQuestionFlowVisible(false);
        if (licenseInfoView != null)
            licenseInfoView.setVisibility(GONE);
        getFreezeCountDown();

        cancelPendingWorkSafely();
    }

    /**
     * Unlike reset, this shows the question flow, hides the countdown and clears infoShowing, but
     * cancels nothing itself; resetQuestionView runs cancelPendingWork before it for that reason.
     */
    public void resetState() {
        hideFreezeCountdown();
        setQuestionFlowVisible(true);
        infoShowing = false;
    }

    public void setViewHeightDp(int viewHeightDp) {

    }

    public void setInfoViewHeightDp(int heightDp) {
        this.infoHeightDp = heightDp;
    }

    public void setQuestionFlowVisible(final boolean visible) {
        questionFlowView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setOptionsSelectionListener(OptionsSelectionListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    public void showFreezeCountdown() {
        getFreezeCountDown().setVisibility(VISIBLE);
    }

    public void hideFreezeCountdown() {
        getFreezeCountDown().setVisibility(INVISIBLE);
    }

    /**
     * Looks the view up by ID on every call; the ID is the same one that filled
     * freezeCountdownView, so both names reach one view.
     */
    public TcBFreezeCountdownView getFreezeCountDown() {
        return (TcBFreezeCountdownView) findViewById(R.id.freezeCountDown);
    }

    public void setFreezeCountButtonDelegate(FreezeCountButtonDelegate delegate) {
        getFreezeCountDown().setFreezeCountButtonDelegate(delegate);
    }

    /**
     * Returns true in this class, so updateFreezeCountdown depends only on isLateJoiner, and the
     * first check in showOptions never shows the countdown; an override returning false changes
     * both.
     */
    public boolean shouldUseFreezeCountdown() {
        return true;
    }

    /**
     * Late joiners get the plain countdown and the view is then hidden; everyone else gets the
     * freeze countdown.
     */
    public void updateFreezeCountdown(boolean isLateJoiner) {
        if (shouldUseFreezeCountdown() && !isLateJoiner) {
            getFreezeCountDown().showFreezeCountdown();
        } else {
            getFreezeCountDown().showCountdown();
            hideFreezeCountdown();
        }
    }

    public void hideStarsCounter() {
        starsCounter.setVisibility(INVISIBLE);
    }

    public void setClipOnParent(boolean clip) {
        setClipChildren(clip);
        if (rootLayout != null) {
            rootLayout.setClipChildren(clip);
        }
    }

    /**
     * Hides the pre-bonus panel, prepares the countdown with staggerOptionsAnimation in the
     * late-joiner slot, and records isTimedOut in hidden. Arguments reach presentQuestion by
     * position, so its tenth parameter receives isTimed and its eleventh receives isLateJoiner;
     * those two flags decide whether the info reveal and the options path run.
     */
    @Override
    public void showGameContent(final long questionId, final BaseGameContent question, final int currentOption, final int countdownInterval,
                                String category, final int animate, final boolean isTimeSync, final boolean staggerOptionsAnimation,
                                boolean isTrivia, final int secondsRemaining, boolean isTimed, boolean isLateJoiner, Runnable onStartCallback,
                                Runnable onCompleteCallback, boolean isTimedOut) {

        hidePreBonusWinner();
        prepareFreezeCountdown(staggerOptionsAnimation, isTimedOut);
        setVisibility(VISIBLE);

        hidden = isTimedOut;
        hidePreBonusWinner();
        TextUtils.isEmpty(category);

        if (licenseInfoView != null) {
            licenseInfoView.setVisibility(GONE);
        }

        // Only the first call can animate in, and only for option 1 with staggered options. For
        // example, a first call with currentOption 2 sizes progressView at once and presents
        // without the entry animation.
        if (firstShow) {
            firstShow = false;
            if (staggerOptionsAnimation && currentOption == 1) {
                animateQuestionIn(questionId, question, currentOption, countdownInterval, secondsRemaining,
                        animate, isTrivia, staggerOptionsAnimation, isTimeSync, isTimed, isLateJoiner,
                        onStartCallback, onCompleteCallback, isTimedOut);
            } else {
                // Gives progressView the getDefaultHeightPx width and pins it to the bottom
                // through applyProgressConstraints; the animated path gets the same constraints
                // from ProgressShowListener instead.
                ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                layoutParams.width = getDefaultHeightPx();
                progressView.setLayoutParams(layoutParams);
                applyProgressConstraints();

                // For timed questions the countdown returns to idle. This is animated while freeze
                // mode applies and the question has not timed out; otherwise it happens at once
                // and the countdown is hidden. Later calls repeat the same block below.
                if (isTimed) {
                    if (shouldUseFreezeCountdown() && !isTimedOut) {
                        getFreezeCountDown().animateResetToIdle();
                    } else {
                        getFreezeCountDown().resetToIdleInstant();
                        hideFreezeCountdown();
                    }
                }
                presentQuestion(questionId, question, currentOption, countdownInterval, secondsRemaining, animate, isTrivia, staggerOptionsAnimation, isTimeSync, isTimed, isLateJoiner, onStartCallback, onCompleteCallback, isTimedOut);
            }
        } else {
            if (isTimed) {
                if (shouldUseFreezeCountdown() && !isTimedOut) {
                    getFreezeCountDown().animateResetToIdle();
                } else {
                    getFreezeCountDown().resetToIdleInstant();
                    hideFreezeCountdown();
                }
            }
            presentQuestion(questionId, question, currentOption, countdownInterval, secondsRemaining, animate, isTrivia, staggerOptionsAnimation, isTimeSync, isTimed, isLateJoiner, onStartCallback, onCompleteCallback, isTimedOut);

        }
        // Example: no stagger, currentOption 2, nothing selected yet (-1) and timed out hides the
        // countdown. The isTimeSync check after it runs last and can show the countdown again.
        if (!staggerOptionsAnimation && currentOption > 1 && selectedOption < 0 && isTimedOut) {
            hideFreezeCountdown();
        }

        if (isTimeSync) {
            showFreezeCountdown();
        }

    }

    /**
     * Cloning the root's current constraints keeps every other view's constraints; only
     * progressView is changed, with its bottom, start and end tied to the parent and its top
     * cleared, so it stays anchored to the bottom edge. The question container is also made
     * visible here.
     */
    public final void applyProgressConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(R.id.progressView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(R.id.progressView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet.connect(R.id.progressView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        constraintSet.clear(R.id.progressView, ConstraintSet.TOP);
        constraintSet.applyTo(rootLayout);
        questionContainer.setVisibility(VISIBLE);
    }

    /**
     * Updates the countdown with isTimedOut in the late-joiner slot, stops any running animation,
     * and scales progressView to the default size over 700 ms. ProgressHideListener then grows it
     * to infoHeightDp, and ProgressShowListener calls presentQuestion, so each argument here
     * travels through both listeners in the order of ProgressHideListener's constructor.
     */
    public void animateQuestionIn(final long questionId, final BaseGameContent question, final int currentOption, final int countdownInterval,
                                  final int secondsRemaining, final int animate, final boolean isTimeSync, final boolean staggerOptionsAnimation,
                                  final boolean isTrivia, final boolean isLateJoiner, boolean isShowResult, final Runnable onStartCallback,
                                  final Runnable onCompleteCallback, boolean isTimedOut) {

        // Updated freeze count down state
        updateFreezeCountdown(isTimedOut);
        cancelViewAnimation(progressView);
        infoAnimator = JoyrideUtils.playScaleSequenceWithDuration(progressView, AppUtils.dpToPx(AppUtils.defaultCode, getResources()), 700,
                new ProgressHideListener(this, currentOption, secondsRemaining, questionId, question, countdownInterval, animate,
                        isTimeSync, staggerOptionsAnimation, isTrivia, isLateJoiner, isShowResult, onStartCallback, onCompleteCallback, isTimedOut));
    }

    /**
     * Does nothing when the theme reference holds no theme.
     */
    public void applyBackgroundColor() {
        final GameShowTheme theme = gameShowTheme.get();
        if (theme != null)
            questionContainer.setBackgroundColor(theme.questionViewBackColor);
    }

    /**
     * Runs two independent steps. When isLateJoiner is true, it resets everything and grows the
     * info strip, then runs onStartCallback at the end. When isTimedOut is true, it collapses the
     * strip and runs a DelayedPresentTask at the end of the collapse: animate becomes the task's
     * delay in ms, isTrivia its resume flag and lateJoiner its keepFreeze flag, which showOptions
     * receives as timed and isLateJoiner. With both flags false nothing is shown.
     */
    public void presentQuestion(long questionId, BaseGameContent question, int currentOption, int countdownInterval, int secondsRemaining,
                                int animate, boolean isTimeSync, boolean staggerOptionsAnimation, boolean isTrivia, boolean isLateJoiner, boolean isTimedOut, Runnable onStartCallback,
                                Runnable onCompleteCallback, final boolean lateJoiner) {
        if (isLateJoiner) {
            // On the main thread, reset cancels the old handler callbacks and infoAnimator before
            // showInfoAnimated starts the new animation.
            reset();
            showInfoAnimated(new Runnable() {
                @Override
                public void run() {
                    if (onStartCallback != null)
                        onStartCallback.run();
                }
            });
        }

        if (isTimedOut) {
            applyBackgroundColor();
            // Only the standard info layout is hidden ahead of the collapse; any other type stays
            // until hideInfoThen sets prizeInfoView to GONE at its end.
            if (prizeInfoView.isStandardInfo()) {
                prizeInfoView.hideInfo();
            }
            hideInfoThen(new DelayedPresentTask(this, animate, questionId, currentOption, question, staggerOptionsAnimation, secondsRemaining, isTrivia, lateJoiner, countdownInterval, onCompleteCallback));
        }
    }

    public void hidePreBonusWinner() {
        if (preBonusView.getVisibility() != GONE)
            preBonusView.setVisibility(GONE);
    }

    public void showPreBonus(String message) {
        questionFlowView.setVisibility(GONE);
        preBonusView.setVisibility(VISIBLE);
        preBonusView.show(message, gameShowTheme.get());
    }

    /**
     * A true argument returns before anything changes, so setMadeItAnswer is only ever called with
     * false here.
     */
    @Override
    public void onEliminationCompleted(boolean showAttemptsIfAvaialble) {
        if (showAttemptsIfAvaialble) {
            return;
        }

        showFreezeCountdown();
        getFreezeCountDown().setMadeItAnswer(showAttemptsIfAvaialble);
    }

    @Override
    public void onExpiredOptionSelected(int answer) {
        if (this.optionsListener != null)
            optionsListener.onExpiredOptionSelected(answer);
    }

    /**
     * setAnswered marks the countdown as selected even when no listener is set.
     */
    @Override
    public void onOptionSelected(int answer, boolean successfulDelivery, boolean disableAnswering) {
        if (this.optionsListener != null)
            optionsListener.onOptionSelected(answer, successfulDelivery, disableAnswering);
        setAnswered(disableAnswering);
    }

    @Override
    public void onViewerOptionSelecting() {
        if (this.optionsListener != null)
            optionsListener.onViewerOptionSelecting();
    }

    /**
     * Hides the license panel and shows the question flow, then passes message and state to
     * showAnswerResult.
     */
    public void showAnswerFeedback(String message, int textColor, boolean animate, boolean persist, AnswerState state, boolean highlight) {
        licenseInfoView.setVisibility(INVISIBLE);
        questionFlowView.setVisibility(VISIBLE);
        showAnswerResult(message, state);
    }

    /**
     * CORRECT is shown as a right answer and every other state as wrong; nothing is shown while
     * hidden is true, that is, after a timed-out showGameContent.
     */
    public void showAnswerResult(String message, AnswerState state) {
        if (!hidden) {
            showFreezeCountdown();
            freezeCountdownView.showAnswer(message, state == AnswerState.CORRECT);
        }
    }

    public final int getDefaultHeightPx() {
        return AppUtils.dpToPx(AppUtils.defaultCode, getResources());
    }


    /**
     * The watcher flag is set only for non-late joiners and is never cleared here. The countdown's
     * views are hidden in every case, and the countdown is shown again unless the question timed
     * out.
     */
    public void prepareFreezeCountdown(boolean isLateJoiner, boolean isTimedOut) {
        if (!isLateJoiner) {
            getFreezeCountDown().setWatcher(true);
        }
        getFreezeCountDown().hideAllViews();
        if (!isTimedOut)
            showFreezeCountdown();
    }

    @Override
    public void setAnswered(boolean correct) {
        freezeCountdownView.markSelected();
    }

    /**
     * title must not be null, since its length is read.
     */
    @Override
    public void showMessage(String title, String subText, int titleColor) {
        licenseInfoView.setVisibility(VISIBLE);
        answerTitleView.setTextColor(titleColor);
        answerTitleView.setText(title);
        subTextView.setText(subText);
        // long titles get the smaller text size
        int textSizeDp = title.length() > 40 ? 16 : 22;
        answerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        subTextView.setVisibility(VISIBLE);
    }

    /**
     * Shows the correct option in place of the question flow. Content that is not a
     * MusicManiaGSQuestion, or a null sponsor text, throws into the outer catch, which prints the
     * trace and leaves the panels as already switched. A failure while scanning the options is
     * only logged and leaves correctOption empty, so the answer line is blank and the title keeps
     * getCorrectAnswerText.
     */
    public void showAnswerDetails(BaseGameContent content, final Runnable onSponsorClick) {
        try {
            licenseInfoView.setVisibility(VISIBLE);
            questionFlowView.setVisibility(INVISIBLE);
            MusicManiaGSQuestion question = (MusicManiaGSQuestion) content;
            String correctAnswerText = question.getCorrectAnswerText();
            String correctOption = "";
            try {
                for (QuestionOption option : question.getOptions()) {
                    if (option.isCorrect()) {
                        correctOption = option.getValue();
                        break;
                    }
                }
            } catch (Exception exception) {
                Logger.logException(exception);
            }
            answerView.setText(correctOption);
            answerView.setVisibility(VISIBLE);
            answerTitleView.setText(correctAnswerText);
            // an option of the form "<song> by <artist>" is shown as two lines
            String[] parts = correctOption.split(" by");
            // Only the first two pieces are used. "Song by Artist" gives "Song" and " Artist",
            // including the leading space, and "Rise by Night by Artist" gives "Rise" and "
            // Night". Text without " by" leaves the title as getCorrectAnswerText.
            if (parts != null && parts.length > 1) {
                answerView.setText(parts[0]);
                answerTitleView.setText(parts[1]);
            }
            subTextView.setText(buildSponsorText(content));
            subTextView.setVisibility(VISIBLE);
            subTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSponsorClick != null) {
                        onSponsorClick.run();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The phrase check ignores case, but the spans always start at index 11, the length of the
     * added prefix. Example: "Label" becomes "Music from Label" (16 characters), and characters 11
     * to 16, "Label", are underlined and white. Text that already holds the phrase further in is
     * left unchanged and is still styled from index 11.
     */
    public SpannableString buildSponsorText(BaseGameContent content) {
        String sponsorText = ((MusicManiaGSQuestion) content).getSponsorText();
        if (!sponsorText.toLowerCase().contains("music from ")) {
            sponsorText = "Music from " + sponsorText;
        }
        SpannableString sponsorSpan = new SpannableString(sponsorText);
        // style everything after the 11 characters of "Music from "
        sponsorSpan.setSpan(new UnderlineSpan(), 11, sponsorText.length(), 0);
        sponsorSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 11, sponsorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sponsorSpan;
    }

    /**
     * Hides prizeInfoView before handing it the new text, the theme and the game type read through
     * getGameType.
     */
    public void updateInfo(String questionNumber, String category, InfoType infoType, boolean finalRound) {
        prizeInfoView.setVisibility(INVISIBLE);
        prizeInfoView.showPrizeQuestionInfo(getGameType(), infoType, category, questionNumber, gameShowTheme.get(), finalRound);
    }

    /**
     * Example: question 3 of 10 gives "3 of 10", or "Song 3 of 10" for any non-standard info type,
     * and a total of 0 gives just "3". finalRound is true when both numbers match, as in 10 of 10.
     */
    @Override
    public void showQuestion(int currentQuestion, int totalQuestions, String category, InfoType infoType) {
        String questionNumberTxt = currentQuestion + ((totalQuestions > 0) ? " of " + totalQuestions : "");

        String questionString = questionNumberTxt;
        if (infoType != InfoType.INFO_TYPE_STANDARD) {
            questionString = "Song " + questionNumberTxt;
        }

        updateInfo(questionString, category, infoType, currentQuestion == totalQuestions);
    }

    @Override
    public void setQuestionState(InfoType infoType) {
        prizeInfoView.animateIn(infoType);
    }

    /**
     * isShown is true only when the flow view and every ancestor are visible and it is attached to
     * a window.
     */
    public boolean isQuestionFlowActive() {
        return questionFlowView != null ? questionFlowView.isShown() : false;
    }

    /**
     * Colors progressView, stops current animations and grows it to infoHeightDp over 500 ms.
     * infoShowing is set before the animation ends, and onShown, which may be null, runs at its
     * end.
     */
    public void showInfoAnimated(final Runnable onShown) {
        progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.questionInfoBackBlack));
        progressView.setVisibility(VISIBLE);
        cancelViewAnimation(progressView);
        infoAnimator = JoyrideUtils.playScaleSequence(progressView, AppUtils.dpToPx(infoHeightDp, getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (onShown != null) {
                    onShown.run();
                }
            }
        });
        infoShowing = true;
    }

    /**
     * Needs no callback. When prizeInfoView is visible, it fades out while progressView scales to
     * hiddenHeightDp over 100 ms, and after that prizeInfoView goes GONE. progressView is set GONE
     * at once in any case.
     */
    public void hideInfoAnimated() {
        if (prizeInfoView != null && prizeInfoView.getVisibility() == VISIBLE) {
            prizeInfoView.fadeOutInfo();
            infoAnimator = JoyrideUtils.playScaleSequence(progressView, AppUtils.dpToPx(hiddenHeightDp, getResources()), 100, new JoyrideAnimationUtils.AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    prizeInfoView.setVisibility(GONE);
                }
            });
        }

        if (progressView.getVisibility() == VISIBLE) {
            progressView.setVisibility(GONE);
        }
    }

    /**
     * Collapses progressView to hiddenHeightDp over 500 ms, then runs onHidden before clearing the
     * background, hiding prizeInfoView and clearing infoShowing. As a result, a DelayedPresentTask
     * with no delay shows its options while prizeInfoView is still in its old state.
     */
    public void hideInfoThen(final Runnable onHidden) {
        cancelViewAnimation(progressView);
        infoAnimator = JoyrideUtils.playScaleSequence(progressView, AppUtils.dpToPx(hiddenHeightDp, getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (onHidden != null) {
                    onHidden.run();
                }
                progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.transparent));
                prizeInfoView.setVisibility(GONE);
                infoShowing = false;
            }
        });
    }

    /**
     * View and animator calls belong on the main thread; from any other thread the work is posted
     * to the main executor's handler and runs later, not before this returns.
     */
    public void cancelPendingWorkSafely() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelPendingWork();
        } else {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelPendingWork();
                }
            });
        }
    }

    /**
     * Main thread only. removeCallbacksAndMessages(null) drops everything pending on handler,
     * including a DelayedPresentRunnable and, when showOptions was given this handler, its 300 ms
     * notifyOptionsShown step.
     */
    public final void cancelPendingWork() {
        if (questionInfoContainer != null) {
            questionInfoContainer.clearAnimation();
        }

        if (infoAnimator != null) {
            infoAnimator.cancel();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (prizeInfoView != null) {
            prizeInfoView.cancelAnimations();
        }
    }

    /**
     * infoAnimator is cancelled whatever view is passed, because it is the single shared animator
     * field; each new info animation is stored there, so starting one stops the previous one.
     */
    public void cancelViewAnimation(View view) {
        if (infoAnimator != null) {
            infoAnimator.cancel();
        }

        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        view.clearAnimation();
    }

    public PlayerView getVideoView() {
        return videoView;
    }

    public boolean isInfoShowing() {
        return infoShowing;
    }

    /**
     * Reads the game type from the GameManager singleton's current game, which must be set.
     */
    public GameType getGameType() {
        return GameManager.getInstance().currentGame.gameType;
    }

    /**
     * Follows the same thread rule as cancelPendingWorkSafely. Cancelling before resetState stops
     * a pending animation end or posted options step from running after the reset.
     */
    public void resetQuestionView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelPendingWork();
            resetState();
        } else {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelPendingWork();
                    resetState();
                }
            });
        }
    }

    /**
     * The feedback is shown only when a theme is available; the hidden options are revealed in
     * either case.
     */
    public void showBackInGame() {
        questionContainer.setVisibility(VISIBLE);
        final GameShowTheme theme = gameShowTheme.get();
        if (theme != null) {
            showAnswerFeedback("Back In The Game!", JoyrideUtils.getColorOrDefault(getContext(), theme.highlightColorRes), false, false, AnswerState.CORRECT, true);
        }
        questionFlowView.revealHiddenOptions();
    }

    /**
     * When showOptions is true, the theme's background color is read without a null check, so a
     * theme must be set. Options are shown with a fixed 100 before the results. currentOption is
     * stored in selectedOption, which stops a later entry animation for that same option from
     * presenting it again.
     */
    @Override
    public void showTurnResult(long questionId, BaseGameContent question, int currentOption,
                               GameShowTurnResult turnResult, boolean animate, Handler h, boolean showOptions, boolean isLateJoiner) {
        questionFlowView.setVisibility(VISIBLE);
        licenseInfoView.setVisibility(INVISIBLE);
        if (showOptions) {
            questionContainer.setBackgroundColor(gameShowTheme.get().questionViewBackColor);
            int millis = 100;
            questionFlowView.showOptions(questionId, currentOption, question, animate, this, h, millis, true, true, gameShowTheme.get(), isLateJoiner);
        }
        questionFlowView.showResults(question, turnResult, animate, h, false, isLateJoiner);
        selectedOption = currentOption;
    }

    /**
     * Reached from DelayedPresentTask or DelayedPresentRunnable with the view's own handler. It
     * makes the flow visible, notifies the event listener and shows the options, then posts the
     * countdown start on h for 300 ms later, passing animate on as notifyOptionsShown's timed
     * flag.
     */
    public void showOptions(final long questionId, final int currentOption, final BaseGameContent question,
                            final boolean animate, final Handler h, final int secondsRemaining, final boolean timed, final boolean isLateJoiner, final int millis) {
        setQuestionFlowVisible(true);

        if (getGSQuestionViewEventListener() != null) {
            getGSQuestionViewEventListener().onShowingOptions();
        }

        if (!shouldUseFreezeCountdown() && !isLateJoiner) {
            showFreezeCountdown();
        }

        questionFlowView.showOptions(questionId, currentOption, question, animate, this, h, 100, true, false, gameShowTheme.get(), timed);
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyOptionsShown(secondsRemaining, animate);
            }
        }, 300);

    }

    /**
     * The countdown starts even with no event listener, but setOptionsCanSelectInitially is only
     * called when one is set.
     */
    public void notifyOptionsShown(int secondsRemaining, boolean timed) {
        startFreezeCountdown(secondsRemaining);

        if (getGSQuestionViewEventListener() != null) {
            getGSQuestionViewEventListener().onOptionsShown(secondsRemaining);
            questionFlowView.setOptionsCanSelectInitially(timed);
        }
    }

    /**
     * Converts seconds to milliseconds for the time bar, so 15 becomes 15000, after stopping any
     * running info animation.
     */
    public void startFreezeCountdown(int secondsRemaining) {
        cancelViewAnimation(progressView);
        freezeCountdownView.runTimeBar(secondsRemaining * 1000);
    }

    /**
     * Reordering the AnswerState constants changes which response each state shows; an ordinal
     * above 2 shows no response but still makes the countdown visible.
     */
    @Override
    public void setAnswerState(AnswerState answerState) {
        // dispatch on the declaration order of the answer states
        switch (answerState.ordinal()) {
            case 0:
                freezeCountdownView.showCorrectResponse();
                break;
            case 1:
                freezeCountdownView.showIncorrectResponse();
                break;
            case 2:
                freezeCountdownView.showNoResponse();
                break;
        }
        showFreezeCountdown();
    }

    public int getTotalInfoDuration() {
        return prizeInfoView.getTotalInfoDuration();
    }

    /**
     * Sets the question container to 240 dp high, and also the show-end layout when the layout
     * contains one.
     */
    public void setShowEndHeight() {
        ViewGroup.LayoutParams layoutParams = questionContainer.getLayoutParams();
        layoutParams.height = AppUtils.dpToPx(240f, getResources());
        questionContainer.setLayoutParams(layoutParams);
        ViewGroup rlShowEnd = findViewById(R.id.rlShowEndLayout);
        if (rlShowEnd != null) {
            layoutParams = rlShowEnd.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(240f, getResources());
            rlShowEnd.setLayoutParams(layoutParams);
        }
    }

    /**
     * Drops every pending handler callback and then nulls handler, so the cancel that follows
     * skips its handler step. After that it cancels animations and the countdown's callbacks, then
     * stops and releases the player when one is attached.
     */
    public void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        try {
            cancelPendingWorkSafely();
        } catch (Exception exception) {
            Logger.logException(exception);
        }

        if (getFreezeCountDown() != null)
            getFreezeCountDown().cancelPendingCallbacks();

        if (videoView != null && videoView.getPlayer() != null) {
            videoView.getPlayer().stop();
            videoView.getPlayer().release();
        }
    }
}
