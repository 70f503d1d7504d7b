/*
 * Drives a game-show question panel on Android. It switches between question content, a license or
 * message block, and a qualifier view, and it owns a freeze countdown and a star counter.
 * showGameContent is the entry point for each question. It either goes straight to onAnswerReveal
 * or, on a restored first show, chains startQuestionAnimation → ShowAnimationListener →
 * ShowAnimationEndListener before calling onAnswerReveal. onAnswerReveal expands or collapses
 * progressView through showQuestionInfo and hideQuestionInfo, and runs the given runnables when
 * each scale ends. The fields firstShow, optionsShown, lastQuestionIndex, hasQualifierRun and
 * backgroundAnimator carry state between these calls. Cancelling animations has to happen on the
 * main thread, so cancelAnimationsAsync and cancelAnimationsAndResetViews post to it when called
 * from elsewhere.
 */
package com.draviria.joyride.game.gameshow.tcrushbutton.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.ui.BaseDuringGameShowView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoPrizeQuestionInfoView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifierStateListener;
import com.draviria.joyride.game.gameshow.tcrush.customViews.QualifyierView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.gameshow.tcrushbutton.anim.HideQuestionRunnable;
import app.gameshow.tcrushbutton.anim.NoOpAnimatorCallback;
import app.gameshow.tcrushbutton.anim.ShowQuestionRunnable;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;

/**
 * inflateViews registers this view as the qualifier's state listener, so the qualifier reports its
 * outcome through onEliminationCompleted.
 */
public class TriviaCrushButtonView extends BaseDuringGameShowView implements QualifierStateListener {

    /**
     * Background panel whose width is animated between widths given in dp. Once options are laid
     * out, it is constrained to the bottom, start and end of parentLayout.
     */
    public View progressView;

    public ConstraintLayout parentLayout;

    public StarsCounterView starsCounterView;
    /**
     * setAnswerState and setAnswered use this cached reference. Other methods find the same
     * R.id.freezeCountDown view again through getFreezeCountDown.
     */
    public TcBFreezeCountdownView freezeCountdownView;

    public QualifyierView qualifierView;

    public BaseQuestionFlowView questionFlowView;

    public TextView questionText, typeText, answerTitleText, questionSubText;
    public ViewGroup questionInfoContainer, questionContainer;

    public QuizzoPrizeQuestionInfoView questionInfoView;

    /**
     * Created in inflateViews on the constructing thread's Looper. postDelayed uses it, and
     * cancelAnimations and reset2 remove every callback queued on it.
     */
    public Handler handler;
    /**
     * Stays true until the first showGameContent call, which clears it before branching so the
     * first-show path runs once per view.
     */
    public boolean firstShow = true;

    public RelativeLayout licenseInfoLayout;
    /**
     * cancelAnimations cancels each of these animators when it is non-null. backgroundAnimator
     * always holds the latest scale animation on progressView, because every new scale first goes
     * through clearViewAnimation and then replaces this reference.
     */
    public Animator slideAnimator, fadeAnimator;
    public ValueAnimator backgroundAnimator;
    public Animator  pendingAnimator;

    /**
     * Set by showQualifier and showQualifierScore. The next showGameContent sees it and switches
     * the countdown into elimination mode, hides the qualifier and fades the star counter back in.
     */
    public boolean hasQualifierRun = false;

    /**
     * Every constructor passes its arguments to the super constructor first, then inflates the
     * layout into this view.
     */
    public TriviaCrushButtonView(Context context) {
        super(context);
        inflateViews(null);
    }

    public TriviaCrushButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(attrs);
    }

    public TriviaCrushButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(attrs);
    }

    /**
     * This four-argument form matches the View constructor that exists only from API 21, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TriviaCrushButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews(attrs);
    }

    public int getLayoutId() {
        return R.layout.layout_tcrush_button;
    }

    /**
     * Inflates the layout as children of this view and caches the child views in fields.
     * setUpQuestionInfoView must run here, before any method touches questionInfoView. The
     * qualifier starts INVISIBLE and is only shown by the qualifier methods.
     */
    public View inflateViews(AttributeSet attrs) {

        // Passing this as the parent attaches the inflated layout to this view and returns this
        // view, so each findViewById below searches the new children.
        View v = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        questionText = v.findViewById(R.id.tv_question);
        questionFlowView = v.findViewById(R.id.question_view);
        questionSubText = v.findViewById(R.id.tvQuestionSubText);
        answerTitleText = v.findViewById(R.id.tvAnswerTitle);
        questionInfoContainer = v.findViewById(R.id.flQuestionInfo);
        typeText = v.findViewById(R.id.tv_type);
        questionContainer = v.findViewById(R.id.rlQuestionContainer);
        setUpQuestionInfoView(v);
        progressView = v.findViewById(R.id.progressView);
        parentLayout = v.findViewById(R.id.clParent);
        licenseInfoLayout = v.findViewById(R.id.rlLicenseInfo);
        qualifierView = v.findViewById(R.id.qualifyier);
        qualifierView.setVisibility(INVISIBLE);
        starsCounterView = v.findViewById(R.id.starsCounter);
        freezeCountdownView = v.findViewById(R.id.freezeCountDown);
        // new Handler() binds to the current thread's Looper, so the view must be constructed on a
        // thread that has one, normally the main thread.
        handler = new Handler();
        getQualifyier().setQualifierStateListener(this);
        return v;
    }

    /**
     * Looks the countdown up by id on every call; it returns the same view as freezeCountdownView.
     */
    public TcBFreezeCountdownView getFreezeCountDown() {
        return findViewById(R.id.freezeCountDown);
    }

    /**
     * Reads the game type from the current game held by the GameManager singleton.
     */
    public GameType getGameType(){
        return GameManager.getInstance().currentGame.gameType;
    }

    /**
     * Looks the qualifier up by id on every call instead of using the qualifierView field.
     */
    public QualifyierView getQualifyier() {
        return findViewById(R.id.qualifyier);
    }

    public StarsCounterView getStarsCounter() {
        return findViewById(R.id.starsCounter);
    }

    /**
     * Replaces the question with a title and message inside licenseInfoLayout. showGameContent and
     * the qualifier methods hide that layout again.
     */
    @Override
    public void showMessage(String title, String message, int titleColor) {
        licenseInfoLayout.setVisibility(VISIBLE);
        questionText.setVisibility(INVISIBLE);
        typeText.setVisibility(INVISIBLE);
        answerTitleText.setTextColor(titleColor);
        answerTitleText.setText(title);
        questionSubText.setText(message);
        // A title longer than 40 characters gets 16dp, otherwise 22dp. For example, a 45-character
        // title is drawn at 16dp and a 30-character one at 22dp.
        int textSize = title.length() > 40 ? 16 : 22;
        answerTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        questionSubText.setVisibility(VISIBLE);
    }

    /**
     * Pins progressView to the bottom of the parent only while optionsShown is false, then sets
     * the flag so later calls just show the question container.
     */
    public void layoutOptions() {
        if (!optionsShown) {
            // Cloning the current constraints and then changing only progressView keeps every
            // other constraint in parentLayout as it was.
            ConstraintSet cs = new ConstraintSet();
            cs.clone(parentLayout);
            cs.connect(R.id.progressView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            cs.connect(R.id.progressView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            cs.connect(R.id.progressView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            // Clearing TOP leaves progressView anchored only at the bottom, start and end, so
            // changes to its size extend upward from the bottom edge.
            cs.clear(R.id.progressView, ConstraintSet.TOP);
            cs.applyTo(parentLayout);
            optionsShown = true;
        }

        questionContainer.setVisibility(VISIBLE);
    }

    // Pins the progress view to the bottom of the parent regardless of the current layout state.
    public void applyOptionsLayout() {
        // Unlike layoutOptions, this neither reads nor sets optionsShown. ShowAnimationEndListener
        // sets the flag itself after calling it.
        ConstraintSet cs = new ConstraintSet();
        cs.clone(parentLayout);
        cs.connect(R.id.progressView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        cs.connect(R.id.progressView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        cs.connect(R.id.progressView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
        cs.clear(R.id.progressView, ConstraintSet.TOP);
        cs.applyTo(parentLayout);

        questionContainer.setVisibility(VISIBLE);
    }

    /**
     * There are three paths. On a first live show it sizes and pins progressView without animation
     * and calls onAnswerReveal directly. On a first restored show it runs the chained scale
     * animations, which reach onAnswerReveal about 1.2 s later. On every later show it calls
     * onAnswerReveal directly. Countdown visibility is settled at the end using lastQuestionIndex.
     */
    @Override
    public void showGameContent( final long timeStamp, final BaseGameContent content, final int questionNumber, final int totalQuestions, String imagePath, int timerSeconds, boolean playAudio, boolean isRestore, final boolean shouldPlayAnswerAnimation, final int totalTime, final boolean optionsVisible, final boolean doAnimate, final Runnable onOptionsShown, final Runnable onSwingComplete, final boolean questionAnimated) {

        // Leaving qualifier mode marks elimination as started on the countdown, removes the
        // qualifier and fades the star counter in over 300 ms.
        if (hasQualifierRun) {
            getFreezeCountDown().setHasEliminationStarted(true);
            getQualifyier().setVisibility(GONE);
            YoYo.with(Techniques.FadeInUp).duration(300).onEnd(new NoOpAnimatorCallback(this)).playOn(getStarsCounter());
        }
        // Only a live show, not a restore, puts the countdown into watcher mode.
        if (!isRestore) {
            getFreezeCountDown().setWatcher(true);
        }
        showFreezeCountDown(questionAnimated);

        this.setVisibility(VISIBLE);

        TextUtils.isEmpty(imagePath);
        questionText.setVisibility(GONE);
        licenseInfoLayout.setVisibility(GONE);

        // This runs after the GONE above, so the qualifier ends INVISIBLE, keeping its layout
        // space, whether or not a qualifier ran.
        getQualifyier().setVisibility(INVISIBLE);
        if (firstShow) {
            firstShow = false;
            if (!isRestore) {

                applyQuestionWidth();
                applyOptionsLayout();

                // The countdown is reset to idle with animation only when optionsVisible is true.
                updateFreezeCount(optionsVisible);

                onAnswerReveal(timeStamp, content, questionNumber, totalTime, timerSeconds, isRestore, optionsVisible, doAnimate, onOptionsShown, onSwingComplete, questionAnimated, playAudio);
            } else {
                startQuestionAnimation(timeStamp, content, questionNumber, totalQuestions, totalTime, timerSeconds, shouldPlayAnswerAnimation, isRestore, optionsVisible, doAnimate, onOptionsShown, onSwingComplete, questionAnimated, playAudio);
            }
        } else {
            updateFreezeCount(optionsVisible);

            onAnswerReveal(timeStamp, content, questionNumber, totalTime, timerSeconds, isRestore, optionsVisible, doAnimate, onOptionsShown, onSwingComplete, questionAnimated, playAudio);

        }
        // On a live show of question 2 or later, before showTurnResult has recorded any question
        // (lastQuestionIndex still -1), the countdown is hidden. For example, joining at question
        // 3 with no prior result hides it.
        if (!isRestore) {
            if (questionNumber > 1 && lastQuestionIndex < 0) {
                getFreezeCountDown().setVisibility(INVISIBLE);
            }
        }
        // This condition is the exact opposite of the hide check above. So when audio plays, the
        // countdown is made visible in every case that was not just hidden, and a hidden countdown
        // stays hidden.
        if(playAudio && (isRestore || questionNumber <= 1 || lastQuestionIndex >= 0)) {
            showFreezeCountDown(questionAnimated);
        }
    }

    /**
     * Sets progressView to the dpToPx width of AppUtils.defaultCode at once. This is the same
     * width that startQuestionAnimation reaches through animation.
     */
    public void applyQuestionWidth() {
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = AppUtils.dpToPx(AppUtils.defaultCode, getResources());
        progressView.setLayoutParams(layoutParams);
    }

    /**
     * This is the first step of the restored-show chain. It updates the counters, then scales
     * progressView to the defaultCode width over 700 ms. ShowAnimationListener carries every
     * argument on, so onAnswerReveal can be called with them after the next scale. showAnswers
     * arrives here as playAudio from showGameContent.
     */
    public void startQuestionAnimation(final long timeStamp, final BaseGameContent content, final int questionNumber,
                                        final int totalQuestions, final int totalTime, final int timerSeconds,
                                        final boolean shouldPlayAnswerAnimation, final boolean isRestore,
                                        final boolean optionsVisible, final boolean doAnimate,
                                        final Runnable onOptionsShown, final Runnable onSwingComplete,
                                        final boolean questionAnimated, final boolean showAnswers) {
        updateCounters(isRestore, questionAnimated);

        // Cancelling the previous scale first means only one scale animation drives progressView,
        // and the reference below is never left pointing at a stale animator.
        clearViewAnimation(progressView);
        backgroundAnimator = JoyrideUtils.playScaleSequenceWithDuration(progressView,
                AppUtils.dpToPx(AppUtils.defaultCode, getResources()),
                700, new ShowAnimationListener(this, questionNumber, totalTime, questionAnimated,
                        timeStamp, content, totalQuestions, timerSeconds, shouldPlayAnswerAnimation, isRestore, optionsVisible,
                        doAnimate, onOptionsShown, onSwingComplete, showAnswers));
    }

    /**
     * Stops view animations on the question views, cancels each non-null animator and asks
     * questionInfoView to cancel its own. It also drops every runnable still queued on handler,
     * including those posted through postDelayed. It has to run on the main thread; see
     * cancelAnimationsAsync.
     */
    public final void cancelAnimations() {
        questionInfoContainer.clearAnimation();
        questionText.clearAnimation();
        typeText.clearAnimation();

        if(pendingAnimator != null) {
            pendingAnimator.cancel();
        }
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        if(fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if(slideAnimator != null) {
            slideAnimator.cancel();
        }
        if(handler != null) {
            // A null token removes all callbacks and messages queued on this handler, not just one
            // runnable.
            handler.removeCallbacksAndMessages(null);
        }
        if(questionInfoView != null) {
            questionInfoView.cancelAnimations();
        }

    }

    /**
     * The parameter shadows the field; every caller in this class passes progressView. It cancels
     * backgroundAnimator as well as any legacy Animation attached to the view.
     */
    public void clearViewAnimation(View progressView) {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        Animation anim = progressView.getAnimation();
        if (anim != null) {
            anim.cancel();
        }
        progressView.clearAnimation();

    }

    /**
     * GONE rather than INVISIBLE, so the hidden flow view takes no layout space.
     */
    public final void setQuestionFlowVisible(boolean visible) {
        questionFlowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The stars counter plays its entrance only on a restore. The countdown is shown in both
     * cases.
     */
    public void updateCounters(boolean isRestore, boolean doAnimate) {
        if(isRestore) {
            getStarsCounter().playEntrance();
        }
        getFreezeCountDown().showFreezeCountdown();
    }

    /**
     * Callers pass optionsVisible here, so the countdown resets to idle only when options are
     * being made visible.
     */
    public void updateFreezeCount(boolean doAnimate) {
        if (doAnimate) {
            getFreezeCountDown().animateResetToIdle();
        }
    }

    /**
     * Always asks the countdown to animate to the new value. The value comes from
     * ShowAnimationEndListener, which passes the totalTime it carries in durationMs.
     */
    public void setFreezeCountValue(int freezeCount, boolean doAnimate) {
        TcBFreezeCountdownView fcd = getFreezeCountDown();
        fcd.setCountdownValue(freezeCount, true);
    }

    /**
     * Makes the countdown visible without animation.
     */
    public void showFreezeCountDown(boolean questionAnimated) {
        getFreezeCountDown().setVisibility(VISIBLE);
    }

    /**
     * Static holder that carries the arguments of startQuestionAnimation across the chained scale
     * animations. It keeps the view through the explicit outerView field instead of an implicit
     * outer reference.
     */
    public static class ShowAnimationListener implements JoyrideAnimationUtils.AnimationListener {

        private final BaseGameContent content;
        /**
         * Holds the doAnimate argument and is passed on to onAnswerReveal as its doAnimate.
         */
        private final boolean animateOptions;
        private final TriviaCrushButtonView outerView;
        private final int questionNumber, totalQuestions;
        private final int timerSeconds;
        private final boolean shouldPlayAnswerAnimation;
        private final boolean isRestore;
        private final boolean optionsVisible;
        private final boolean questionAnimated;
        private final Runnable onOptionsShown, onSwingComplete;
        private final long timeStamp;
        /**
         * Holds the totalTime that startQuestionAnimation passes in this position.
         */
        private final int durationMs;
        /**
         * Holds the playAudio value from showGameContent, which is passed on as the last argument
         * of onAnswerReveal.
         */
        private final boolean showAnswer;

        public ShowAnimationListener(TriviaCrushButtonView outerView, int questionNumber, int durationMs, boolean questionAnimated, long timeStamp, BaseGameContent content, int totalQuestions, int timerSeconds, boolean shouldPlayAnswerAnimation, boolean isRestore, boolean optionsVisible, boolean doAnimate, Runnable onOptionsShown, Runnable onSwingComplete, boolean showAnswer) {
            this.outerView = outerView;
            this.questionNumber = questionNumber;
            this.durationMs = durationMs;
            this.questionAnimated = questionAnimated;
            this.timeStamp = timeStamp;
            this.content = content;
            this.totalQuestions = totalQuestions;
            this.timerSeconds = timerSeconds;
            this.shouldPlayAnswerAnimation = shouldPlayAnswerAnimation;
            this.isRestore = isRestore;
            this.optionsVisible = optionsVisible;
            this.animateOptions = doAnimate;
            this.onOptionsShown = onOptionsShown;
            this.onSwingComplete = onSwingComplete;
            this.showAnswer = showAnswer;
        }

        /**
         * Second step: after the 700 ms scale ends, progressView is scaled to questionInfoWidth dp
         * (240 by default) over 500 ms. The new animator replaces outerView.backgroundAnimator.
         */
        @Override
        public void onAnimationEnd() {
            outerView.clearViewAnimation(outerView.progressView);
            outerView.backgroundAnimator = JoyrideUtils.playScaleSequence(outerView.progressView, AppUtils.dpToPx(outerView.questionInfoWidth, outerView.getResources()), 500, new ShowAnimationEndListener(this));
        }
    }

    /**
     * Third step of the restored-show chain. It runs when the 500 ms expand ends and reads every
     * value it needs from the ShowAnimationListener it wraps.
     */
    public static class ShowAnimationEndListener implements JoyrideAnimationUtils.AnimationListener {

        private final ShowAnimationListener listener;

        public ShowAnimationEndListener(ShowAnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd() {
            listener.outerView.applyOptionsLayout();
            // applyOptionsLayout does not set the flag, so it is set here to keep layoutOptions
            // from pinning again.
            listener.outerView.optionsShown = true;
            // Skips the reveal when showTurnResult already recorded this question while the
            // animations ran. For example, if a result for question 4 arrived during the chain,
            // lastQuestionIndex is 4 and the options are not revealed again.
            if(listener.outerView.lastQuestionIndex != listener.questionNumber) {
                listener.outerView.setFreezeCountValue(listener.durationMs, listener.questionAnimated);
                listener.outerView.onAnswerReveal(listener.timeStamp, listener.content, listener.questionNumber, listener.durationMs, listener.timerSeconds, listener.isRestore,
                        listener.optionsVisible, listener.animateOptions, listener.onOptionsShown, listener.onSwingComplete, listener.questionAnimated, listener.showAnswer);
            }
        }
    }

    /**
     * Set once progressView has been pinned to the bottom. layoutOptions checks it so the
     * constraint change is applied only once.
     */
    public boolean optionsShown = false;

    /**
     * optionsVisible expands the info panel. doAnimate collapses it and then shows the question.
     * When both are true, both scale animations target backgroundAnimator, and the later one
     * cancels the earlier and replaces the reference.
     */
    public void onAnswerReveal(final long timeStamp, final BaseGameContent content, final int questionNumber, final int timerSeconds, final int totalTime, boolean isRestore, final boolean optionsVisible, final boolean doAnimate, final Runnable onOptionsShown, final Runnable onSwingComplete, final boolean questionAnimated, final boolean shouldPlayAnswerAnimation) {


        // The expand runs for 500 ms. At its end HideQuestionRunnable runs with onOptionsShown.
        if (optionsVisible) {
            showQuestionInfo(new HideQuestionRunnable(this, onOptionsShown));
        }

        if (doAnimate) {
            // The theme may be absent; in that case the container keeps its current background
            // colour.
            final GameShowTheme triviaHDTheme = gameShowTheme.get();
            if (triviaHDTheme != null) {
                questionContainer.setBackgroundColor(triviaHDTheme.questionViewBackColor);
            }
            // Standard info is hidden before the collapse starts, so it does not stay on screen
            // while progressView shrinks.
            if (questionInfoView.isStandardInfo()) {
                questionInfoView.hideInfo();
            }

            // hide question
            hideQuestionInfo(new ShowQuestionRunnable(this, timeStamp, isRestore, questionNumber, content, totalTime, timerSeconds, questionAnimated, shouldPlayAnswerAnimation, onSwingComplete));

        }
    }

    /**
     * This has the same signature as View.postDelayed and so overrides it. Runnables go to this
     * view's handler, so cancelAnimations and reset2 can drop them. It returns false, posting
     * nothing, when the handler or the runnable is null.
     */
    public final boolean postDelayed(Runnable runnable, long delayed) {
        if (handler != null && runnable != null) {
            return handler.postDelayed(runnable, delayed);
        }
        return false;
    }

    /**
     * Static form for code that holds a view reference; it ignores the handler's return value and
     * skips a null runnable.
     */
    public static void postDelayedFor(TriviaCrushButtonView buttonView, Runnable runnable,
                                       long delayed) {
        if (buttonView.handler != null && runnable != null) {
            buttonView.handler.postDelayed(runnable, delayed);
        }
    }

    /**
     * -1 until showTurnResult stores the number of the question whose result was shown.
     * showGameContent and ShowAnimationEndListener compare against it.
     */
    public int lastQuestionIndex = -1;

    /**
     * Clears and hides the question text and the message block, restores the theme text colour,
     * then cancels animations on the main thread.
     */
    @Override
    public void reset() {
        setQuestionFlowVisible(false);
        GameShowTheme triviaHDTheme = gameShowTheme.get();
        if (triviaHDTheme != null) {
            questionText.setTextColor(triviaHDTheme.primaryColor);
        }
        questionText.setText("");
        questionText.setVisibility(INVISIBLE);
        typeText.setVisibility(INVISIBLE);
        licenseInfoLayout.setVisibility(GONE);
        cancelAnimationsAsync();
    }

    /**
     * With no Looper, or on any thread other than main, the cancel is posted to the main
     * executor's handler and runs later, after this method returns. On the main thread it runs at
     * once.
     */
    public void cancelAnimationsAsync() {
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelAnimationsNow(TriviaCrushButtonView.this);
                }
            });
        } else {
            cancelAnimations();
        }
    }

    /**
     * Static entry used by the posted runnables to cancel on the given view.
     */
    public static void cancelAnimationsNow(TriviaCrushButtonView buttonView) {
        buttonView.cancelAnimations();
    }

    /**
     * Cancelling comes before resetting, so a running fade or slide cannot overwrite the alpha and
     * Y restored by resetQuestionViews. Off the main thread both steps are posted together and
     * keep that order.
     */
    public void cancelAnimationsAndResetViews() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelAnimations();
            resetQuestionViews();
        } else {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelAnimationsNow(TriviaCrushButtonView.this);
                    TriviaCrushButtonView.this.resetQuestionViews();
                }
            });
        }
    }

    /**
     * Undoes fade and slide effects on the question text (full alpha, Y back at 0), hides the
     * countdown and shows the question flow.
     */
    public void resetQuestionViews() {
        questionText.setVisibility(VISIBLE);
        questionText.setAlpha(1.0f);
        questionText.setY(0.0f);
        getFreezeCountDown().setVisibility(INVISIBLE);
        setQuestionFlowVisible(true);
    }

    /**
     * Besides the animation cancel, which may be posted, this removes queued handler callbacks
     * immediately from the calling thread. It also cancels pending work in the qualifier and the
     * countdown. The null checks cover a layout where those ids are not found.
     */
    public void reset2() {
        cancelAnimationsAsync();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (getQualifyier() != null) {
            getQualifyier().cancelPending();
        }
        if (getFreezeCountDown() != null) {
            getFreezeCountDown().cancelPendingCallbacks();
        }
    }

    /**
     * When options are visible, it first rebuilds the title and options (100 is passed for the
     * option timing) so the results have options to mark. Results are always shown after that. The
     * passed handler belongs to the caller, so cancelAnimations does not clear what is posted on
     * it.
     */
    @Override
    public void showTurnResult(long timeStamp, BaseGameContent content, int questionNumber, GameShowTurnResult result, boolean animate, Handler handler, boolean optionsVisible, boolean doAnimate) {
        if (optionsVisible) {
            questionText.setText(content.getTitle());
            questionText.setVisibility(VISIBLE);
            GameShowTheme triviaHDTheme = gameShowTheme.get();
            if (triviaHDTheme != null) {
                questionText.setTextColor(triviaHDTheme.primaryColor);
                questionContainer.setBackgroundColor(triviaHDTheme.questionViewBackColor);
            }
            questionFlowView.showOptions(timeStamp, questionNumber, content, animate, this, handler, 100, true, true, triviaHDTheme, doAnimate);
        }

        questionFlowView.showResults(content, result, animate, handler, false, doAnimate);
        // Recording the question here suppresses a pending reveal for the same number in
        // ShowAnimationEndListener and affects countdown visibility on the next showGameContent.
        lastQuestionIndex = questionNumber;
    }

    /**
     * A title longer than 40 characters gets 22dp, otherwise 26dp. For example, a 41-character
     * title is drawn at 22dp.
     */
    public void setTvQuestion(BaseGameContent content) {
        questionText.setVisibility(VISIBLE);
        GameShowTheme triviaHDTheme = gameShowTheme.get();
        if (triviaHDTheme != null) {
            questionText.setTextColor(triviaHDTheme.primaryColor);
        }
        questionText.setText(content.getTitle());
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, content.getTitle().length() > 40 ? 22 : 26);
    }

    /**
     * Switches the panel into qualifier mode: the countdown zooms out, the question and message
     * are cleared, and the qualifier shows. hasQualifierRun makes the next showGameContent leave
     * this mode. When dev is true the qualifier is shown without animating progress.
     */
    public void showQualifier(boolean dev, int noOfFail1, int noOfFail2, int noOfFail3, int noOfFail4, boolean isTeam) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        hasQualifierRun = true;
        typeText.setVisibility(INVISIBLE);
        JoyrideUtils.playZoomOutAnimation(getFreezeCountDown(), getContext());
        questionText.setText("");
        licenseInfoLayout.setVisibility(INVISIBLE);
        getQualifyier().setVisibility(VISIBLE);
        if (!dev) {
            getQualifyier().setIsTeam(isTeam);
            getQualifyier().animateProgress(noOfFail1, noOfFail2, noOfFail3, noOfFail4);
        }
    }

    /***
     * To set the delegate for recieving events corresponding to freeze count down button
     */
    public void setFreezeCountButtonDelegate(FreezeCountButtonDelegate freezeCountButtonDelegate) {
        getFreezeCountDown().setFreezeCountButtonDelegate(freezeCountButtonDelegate);
    }

    /**
     * Shows a final qualifier outcome after hiding every qualifier state. A positive count shows
     * the final round with that count; zero or a negative count shows elimination. For example, 0
     * leads to showEliminated.
     */
    public void showQualifierScore(int noOfFail1) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        hasQualifierRun = true;
        typeText.setVisibility(INVISIBLE);
        JoyrideUtils.playZoomOutAnimation(getFreezeCountDown(), getContext());
        questionText.setText("");
        licenseInfoLayout.setVisibility(INVISIBLE);
        getQualifyier().setVisibility(VISIBLE);
        getQualifyier().hideAll();
        if (noOfFail1 > 0) {
            getQualifyier().showFinalRound(noOfFail1);
        } else {
            getQualifyier().showEliminated();
        }
    }

    /**
     * showGameContent checks this flag to decide whether to leave qualifier mode.
     */
    public void setHasQualifierRun(boolean hasQualifierRun) {
        this.hasQualifierRun = hasQualifierRun;
    }

    /**
     * Unlike the other qualifier methods, this neither sets hasQualifierRun nor zooms the
     * countdown out; it makes the countdown visible alongside the qualifier result.
     */
    public void showQualifierPercentile(int percentile, int qualified, int players, int userRank) {
        new StringBuilder().append("setQualifierPercentile: percent : ").append(percentile).append(", cumnulativeprogress : ").append(qualified).append(", cutOFf").append(players).append(", Score : ").append(userRank).toString();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        questionText.setText("");
        licenseInfoLayout.setVisibility(INVISIBLE);
        typeText.setVisibility(INVISIBLE);
        getQualifyier().setVisibility(VISIBLE);
        getFreezeCountDown().setVisibility(VISIBLE);
        getQualifyier().animateResult(percentile, qualified, players, userRank);
    }


    public boolean isQuestionInfoVisible() {
        return questionInfoVisible;
    }

    /**
     * Set at the start of showQuestionInfo and hideQuestionInfo, not when their animations end, so
     * during a 500 ms scale it already reports the target state.
     */
    public boolean questionInfoVisible;

    /**
     * Gives progressView a dark background, expands it to questionInfoWidth dp over 500 ms and
     * runs onComplete, if any, when the scale ends.
     */
    public void showQuestionInfo(Runnable onComplete) {
        progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.questionInfoBackBlack));
        clearViewAnimation(progressView);
        backgroundAnimator = JoyrideUtils.playScaleSequence(progressView, AppUtils.dpToPx(questionInfoWidth, getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
        questionInfoVisible = true;
    }

    /**
     * Expanded and collapsed widths for progressView in dp. They are converted with dpToPx each
     * time an animation starts, so a changed value takes effect on the next scale.
     */
    public int questionInfoWidth = 240;
    public int collapsedWidth = 1;

    /**
     * Makes progressView transparent and shrinks it to collapsedWidth dp over 500 ms. When the
     * scale ends, onComplete runs first and questionInfoView is set GONE afterwards.
     */
    public void hideQuestionInfo(Runnable onComplete) {
        progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.transparent));
        clearViewAnimation(progressView);
        backgroundAnimator = JoyrideUtils.playScaleSequence(progressView, AppUtils.dpToPx(collapsedWidth, getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (onComplete != null) {
                    onComplete.run();
                }
                questionInfoView.setVisibility(View.GONE);
            }
        });
        questionInfoVisible = false;
    }

    /**
     * Called from inflateViews before the other lookups that follow it; the info view starts
     * VISIBLE.
     */
    public void setUpQuestionInfoView(View root) {
        questionInfoView = root.findViewById(R.id.questionInfoQuizzo);
        questionInfoView.setVisibility(VISIBLE);
    }

    @Override
    public void setQuestionState(InfoType infoType) {
        // Animates the info view in for the given info type.
        questionInfoView.animateIn(infoType);
    }

    @Override
    public void showQuestion(int questionIndex, int questionCount, String questionTitle, InfoType infoType) {

        // The info view is filled while INVISIBLE; the label comes from buildQuestionLabel.
        questionInfoView.setVisibility(INVISIBLE);
        getGameType();
        questionInfoView.showPrizeQuestionInfo(infoType, questionTitle, buildQuestionLabel(questionIndex, questionCount), gameShowTheme.get());

    }

    /**
     * For example, (3, 10) gives "Question 3 of 10". A count of 0 or less omits the total and
     * gives "Question 3".
     */
    public String buildQuestionLabel(int questionIndex, int questionCount) {
        StringBuilder label = new StringBuilder();
        label.append("Question ").append(questionIndex);
        String options = questionCount > 0 ? " of " + questionCount : "";
        label.append(options);
        return label.toString();
    }

    public boolean resolveFlag(boolean isTeamGame, boolean flag1) {
        return isTeamGame;
    }

    /**
     * A winner leaves the countdown untouched. Anyone else sees it shown again with
     * setMadeItAnswer(false).
     */
    @Override
    public void onEliminationCompleted(boolean isWinner) {
        if(isWinner) {
            return;
        }
        getFreezeCountDown().setVisibility(VISIBLE);
        getFreezeCountDown().setMadeItAnswer(isWinner);
    }

    @Override
    public void setAnswerState(AnswerState state) {
        // Only CORRECT also starts the star animation. Any value without a case here changes
        // nothing but the visibility below.
        switch (state) {
            case CORRECT:
                freezeCountdownView.showCorrectResponse();
                starsCounterView.startStarAnimation();
                break;
            case INCORRECT:
                freezeCountdownView.showIncorrectResponse();
                break;
            case NO_RESPONSE:
                freezeCountdownView.showNoResponse();
                break;

        }

        setVisibility(VISIBLE);
    }

    @Override
    public void setAnswered(boolean answered) {
        freezeCountdownView.markSelected();
    }

    /**
     * Applies the same clipping to this view and to the inner parentLayout. With false, children
     * such as the scaled progressView may draw outside their parents' bounds.
     */
    public void setClipOnParent(boolean clipOnParent) {
        this.setClipChildren(clipOnParent);
        if(this.parentLayout != null) {
            parentLayout.setClipChildren(clipOnParent);
        }
    }
}
