/*
 * Hosts a trivia question panel: an info header, question text, a coloured progress strip, and
 * three child views (freeze countdown, qualifier, stars counter) looked up by id on each call.
 * showQuestion is the entry point for each question. Its first call plays entrance animations and
 * widens the strip; later calls go straight to revealStep, which grows the strip and schedules the
 * timer start. Once showQualifier has run, hasQualifierRun makes later questions show the stars
 * counter instead of the freeze countdown. Strip animations share one progressAnimator and delayed
 * steps share one Handler, so stopAnimation and cancelPending clear them.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.TCrushPrizeQuestionInfoView;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.InfoType;
import gameshow.tcrush.view.TriviaCrushStartListener;
import gameshow.tcrush.view.HideThenRunRunnable;
import gameshow.tcrush.view.TimerStartRunnable;
import gameshow.tcrush.view.RunnableEndListener;
import gameshow.tcrush.view.NoOpAnimatorCallback;
import app.support.AppUtils;

public class TriviaCrushView extends RelativeLayout {

    public ConstraintLayout parentLayout;
    public TextView questionText,questionSubText;
    public LinearLayout questionLayout;
    public TCrushPrizeQuestionInfoView questionInfoView;
    public View progressView;
    public ValueAnimator progressAnimator;
    public Handler handler;
    /**
     * The last non-empty question passed to showQuestion. revealStep displays it, so an empty
     * string keeps showing the previous question.
     */
    public String pendingQuestion = "";

    /**
     * Delay before the timer start when the strip also animates; 600 ms is used otherwise.
     */
    public int revealDelayMs = 1500;
    /**
     * Set when revealStep starts the strip's height animation.
     */
    public boolean revealing;
    /**
     * Only the first showQuestion call plays the entrance animations.
     */
    public boolean firstShow = true;
    public boolean disabled = false;
    public boolean hasQualifierRun = false;
    /**
     * Guards showQuestionLayout so the strip is re-anchored only once.
     */
    public boolean constraintApplied = false;
    public TriviaCrushView(Context context) {
        super(context);
        initViews();
    }

    public void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_trivia_crush, this);
        this.questionText = (TextView) view.findViewById(R.id.tvQuestion);
        this.questionSubText = (TextView) view.findViewById(R.id.tvQuestionSubText);
        this.questionLayout = (LinearLayout) view.findViewById(R.id.llQuestionLayout);
        this.questionInfoView = view.findViewById(R.id.questionInfo);
        this.progressView = view.findViewById(R.id.progressView);
        this.parentLayout = view.findViewById(R.id.clParent);
        handler = new Handler();
    }

    public boolean isRevealing() {
        return revealing;
    }

    public void setUpTitleTextProperties(InfoType type) {


    }


    public final int getProgressWidth() {
        return AppUtils.dpToPx((float) AppUtils.defaultCode, getResources());
    }


    public void showQuestion(String questionString, boolean showFreeze, boolean hasResults,
                             final int timer, boolean showProgress, boolean showText,
                             Runnable onAnimationCompleteListener, Runnable timerFinishListener) {

        // With a qualifier already shown, the freeze countdown and qualifier are hidden and the
        // stars counter fades back in.
        if(hasQualifierRun){
            getFreezeCountDown().setVisibility(GONE);
            getQualifyier().setVisibility(GONE);
            getStarsCounter().setVisibility(VISIBLE);
            YoYo.with(Techniques.FadeInUp).duration(300).onEnd(new NoOpAnimatorCallback(this)).playOn(getStarsCounter());
        }else if(showFreeze){
            getFreezeCountDown().setVisibility(VISIBLE);

        }
        setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(questionString))
            pendingQuestion = questionString;
        questionText.setVisibility(GONE);
        questionSubText.setVisibility(GONE);
        getQualifyier().setVisibility(GONE);


        if (disabled) questionText.setTextColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.tcrush_timer_disabled));

        // The first call widens the strip over 700 ms and passes the timer and both callbacks to
        // TriviaCrushStartListener. The stars entrance and countdown intro run alongside it.
        if (firstShow) {
            firstShow = false;
            getStarsCounter().playEntrance();
            getFreezeCountDown().startIntro();
            stopAnimation(progressView);

            progressAnimator = JoyrideUtils.animateWidthWithListener(progressView, getProgressWidth(), 700, new TriviaCrushStartListener(this, timer, hasResults, showProgress, showText, onAnimationCompleteListener, timerFinishListener));
        } else {
            // The countdown is unfrozen only when the strip is shown and no qualifier has run.
            if (showProgress && !hasQualifierRun) getFreezeCountDown().unfreeze();
            revealStep(timer, showProgress, showText, onAnimationCompleteListener, timerFinishListener);
        }

    }

    /**
     * Moves progressView from its top anchor to the parent's bottom, start and end edges. clone
     * copies the current constraints first, so the rest of the layout is kept.
     */
    public void showQuestionLayout() {
        if(!constraintApplied) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(parentLayout);

            constraintSet.connect(R.id.progressView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            constraintSet.connect(R.id.progressView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            constraintSet.connect(R.id.progressView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            constraintSet.clear(R.id.progressView, ConstraintSet.TOP);
            constraintSet.applyTo(parentLayout);
            constraintApplied = true;
        }
        questionLayout.setVisibility(VISIBLE);
    }

    /**
     * With showProgress, the strip turns blue and grows to 80 dp over 500 ms, and
     * RunnableEndListener is handed a HideThenRunRunnable that wraps onAnimationCompleteListener.
     * With showText, the header animates out, the pending question appears, and the timer start is
     * posted.
     */
    public final void revealStep(int timer, boolean showProgress, boolean showText, final Runnable onAnimationCompleteListener, final Runnable timerFinishListener) {
        if (showProgress) {
            final Runnable afterHide = new HideThenRunRunnable(this,onAnimationCompleteListener);

            progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.neonBlue));
            stopAnimation(progressView);
            progressAnimator = JoyrideUtils.animateHeight(progressView, AppUtils.dpToPx(80.0f, getResources()), 500, new RunnableEndListener(this, afterHide));
            revealing = true;
        }
        if (showText) {
            questionInfoView.animateOut();
            questionText.setVisibility(View.VISIBLE);
            questionText.setAlpha(1);
            questionText.setText(pendingQuestion);
            // For example, showProgress true waits 1500 ms by default, while text alone waits 600
            // ms.
            int delay = showProgress ? revealDelayMs : 600;
            handler.postDelayed(new TimerStartRunnable(this, timerFinishListener, timer), delay);

        }
    }


    /**
     * The disabled grey takes priority; otherwise the colour is green for correct and pink for
     * wrong. Only a wrong answer restarts the strip, stretching it to getProgressWidth() over 200
     * ms.
     */
    public void setAnswerResult(String message, boolean isCorrect) {
        questionText.setText(message);
        if(disabled) progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), R.color.tcrush_timer_disabled));
        else progressView.setBackgroundColor(JoyrideUtils.getColorOrDefault(getContext(), isCorrect ? R.color.vibrantGreen : R.color.strongPink));
        if (!isCorrect) {
            stopAnimation(progressView);
            progressAnimator = JoyrideUtils.animateWidth(progressView, getProgressWidth(), 200);
        }
    }

    public void showQualifier(int top,int totalStarsEarned, int teams) {
        if (this.getVisibility() != VISIBLE) this.setVisibility(VISIBLE);
        // Makes later showQuestion calls bring back the stars counter instead of the freeze
        // countdown.
        hasQualifierRun = true;
        JoyrideUtils.playZoomOutAnimation(getFreezeCountDown(), getContext());
        YoYo.with(Techniques.FadeOutDown).duration(300).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                getStarsCounter().setVisibility(INVISIBLE);
            }
        }).playOn(getStarsCounter());
        questionText.setText("");
        questionSubText.setText("");
        getQualifyier().setVisibility(VISIBLE);
        // The cut is fixed at 80, which QualifyierView prints as its cut label.
        getQualifyier().animateProgress(top,totalStarsEarned,teams,80);
    }

    /**
     * Unlike showQualifier, this leaves hasQualifierRun and the stars counter unchanged and hides
     * the freeze countdown at once.
     */
    public void showQualifierResult(int top,int qualifiedIn, int cutIn,int starsEarnedTotal) {
        if(this.getVisibility() != VISIBLE) this.setVisibility(VISIBLE);
        questionText.setText("");
        questionSubText.setText("");
        getQualifyier().setVisibility(VISIBLE);
        getFreezeCountDown().setVisibility(GONE);
        getQualifyier().animateResult(top,qualifiedIn,cutIn,starsEarnedTotal);
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels the shared progressAnimator whatever view is passed, then cancels and clears that
     * view's own Animation.
     */
    public void stopAnimation(View view) {
        if (progressAnimator != null) progressAnimator.cancel();
        if (view.getAnimation() != null) view.getAnimation().cancel();
        view.clearAnimation();
    }

    public TriviaCrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TriviaCrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TriviaCrushView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    /**
     * Looked up on every call; the cast expects the inflated layout to hold a FreezeCountdownView
     * under this id.
     */
    public FreezeCountdownView getFreezeCountDown(){
        return (FreezeCountdownView) this.findViewById(R.id.freezeCountDown);
    }
    public QualifyierView getQualifyier(){
        return (QualifyierView) this.findViewById(R.id.qualifyier);
    }
    public StarsCounterView getStarsCounter() {
        return (StarsCounterView) this.findViewById(R.id.starsCounter);
    }
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setFreezeCountButtonDelegate(FreezeCountButtonDelegate freezeCountButtonDelegate){
        getFreezeCountDown().setFreezeCountButtonDelegate(freezeCountButtonDelegate);
    }

    /**
     * The count updates now and the frozen state follows 250 ms later through the handler, so
     * cancelPending can drop that second step.
     */
    public void startFreezeCountdown(int duration){
        getFreezeCountDown().updateCountdown(duration);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getFreezeCountDown().showFrozen();
            }
        },250);

    }
    public void setHasQualifierRun(boolean hasQualifierRun) {
        this.hasQualifierRun = hasQualifierRun;
    }

    public void showQuestionNumber(int currentQuestion, int showQuestionnumberNumber,String questionNumberPrefix, InfoType infoType) {
        questionInfoView.setVisibility(INVISIBLE);
        // Current 3 with total 10 gives "Question 3 of 10"; a total of 0 or less gives "Question
        // 3".
        String questionNumberString = "Question " + currentQuestion + (showQuestionnumberNumber > 0 ? " of " + showQuestionnumberNumber : "");
        questionInfoView.showInfo(infoType, questionNumberPrefix, questionNumberString);
    }
    public void setQuestionData(InfoType infoType) {
        questionInfoView.animateIn(infoType);
    }

    public void setQuestionDescription(String questionDescription) {
        // Null or empty input leaves the previous description and its visibility unchanged.
        if (!TextUtils.isEmpty(questionDescription)) {
            questionSubText.setText(questionDescription);
            questionSubText.setVisibility(VISIBLE);
        }

    }

    public void setFreezeCount(int freezeCountDown) {
        getFreezeCountDown().updateCountdown(freezeCountDown);
    }
}
