/*
 * Runs the second stage of showing a question. It animates the question text into place, waits
 * about the display duration, then shrinks the text to 75% and moves it to the side. After that it
 * reveals the options view and starts the countdown bar. Each stage is chained through an
 * animation end listener or postDelayedFor, so it starts only after the previous animation ends or
 * its delay passes. The fields carry the round's data through to questionFlowView.showOptions and
 * to the timer.
 */
package app.gameshow.tcrushbutton.anim;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

public class ShowOptionsRunnable implements Runnable {
    public final TriviaCrushButtonView view;
    public final int durationMs;
    public final int questionNumber;
    public final long startTime;
    public final BaseGameContent content;
    public final boolean showAnswer;
    public final boolean hasHint;
    public final int timerSeconds;

    public ShowOptionsRunnable(TriviaCrushButtonView triviaCrushButtonView, int durationMs,
                               int questionNumber, long startTime, BaseGameContent content,
                               boolean showAnswer, boolean hasHint, boolean isLocked, int timerSeconds) {
        this.view = triviaCrushButtonView;
        this.durationMs = durationMs;
        this.questionNumber = questionNumber;
        this.startTime = startTime;
        this.content = content;
        this.showAnswer = showAnswer;
        this.hasHint = hasHint;
        this.isLocked = isLocked;
        this.timerSeconds = timerSeconds;
    }

    public final boolean isLocked;

    @Override
    public void run() {
        // The value read here is the text view's height. Before layout it is 0, so the text is
        // measured unconstrained and placed 8 dp from the left; otherwise any leftover translation
        // is cleared.
        int questionTextWidth = view.questionText.getHeight();
        if (questionTextWidth == 0) {
            view.questionText.measure(0, 0);
            questionTextWidth = view.questionText.getMeasuredHeight();
            int marginX = AppUtils.dpToPx(8f, view.getResources());
            view.questionText.setX(marginX);
        } else {
            view.questionText.setTranslationX(0f);
        }

        Logger.log(Log.INFO, "TriviaCrushButtonView", "questionTextHeight: " + questionTextWidth);
        // Centres the measured value within questionInfoWidth dp. For example, if dpToPx gives 600
        // and the value is 100, the target is 300 - 50 = 250.
        float targetX = AppUtils.dpToPx((float) view.questionInfoWidth, view.getResources()) / 2 - questionTextWidth / 2;
        Logger.log(Log.INFO, "TriviaCrushButtonView", "pos: " + targetX);
        Logger.log(Log.INFO, "TriviaCrushButtonView", "tvQuestion.getX(): " + view.questionText.getX() + ", amIinGame: ");
        // A computed target of exactly 0 is replaced by 300 px.
        view.fadeAnimator = JoyrideUtils.playTranslateSetWithListener(view.questionText, (int) view.questionText.getX(),
                targetX != 0 ? (int) targetX : 300,
                new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        view.questionText.setVisibility(View.VISIBLE);
                    }
                }, 5);
        view.questionText.setScaleX(1f);
        view.questionText.setScaleY(1f);
        view.questionText.setAlpha(1f);
        view.slideAnimator = JoyrideUtils.playScaleSequenceWithDuration(view.questionText, 1f, 5, null);
        // Waits durationMs minus 100 ms, but never less than 400 ms. For example, 2000 gives 1900
        // and 300 gives 400.
        int delay = durationMs - 100;
        final int finalQuestionWidth = questionTextWidth;
        final int fd = delay < 400 ? 400 : delay;
        final int questionTextWidth2 = finalQuestionWidth;
        TriviaCrushButtonView.postDelayedFor(view, new Runnable() {
            public void run() {
                TextView tvQuestion = view.questionText;

                // Slides the text to half of 77 dp, minus half its width at 75% scale, minus 5 dp,
                // over 600 ms. For example, with 154 px, 100 and 10 px, that is 77 - 37.5 - 10 =
                // 29.5, truncated to 29.
                view.fadeAnimator = JoyrideUtils.playTranslateSetWithDelay(tvQuestion, (int) tvQuestion.getX(), (int) ((AppUtils.dpToPx(77f, view.getResources()) / 2 - (((float) questionTextWidth2) * 0.75f) / 2.0f) - AppUtils.dpToPx(5f, view.getResources())), 600);
                view.slideAnimator = JoyrideUtils.playScaleSequenceWithDuration(view.questionText, 0.75f, 600, new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        Logger.log(Log.INFO, "TriviaCrushButtonView", Utils.newBuilderString("setQuestionTitle::inside run2 question_num: ").append(questionNumber).append(" zoomView animation end").toString());
                        // The options view becomes visible only after the shrink animation ends.
                        view.questionFlowView.setVisibility(View.VISIBLE);
                        view.questionFlowView.showOptions(startTime, questionNumber, content,
                                view.resolveFlag(showAnswer, hasHint), view,
                                view.handler, 100, true, false,
                                view.gameShowTheme.get(), isLocked);
                        // 300 ms after the options appear, the progress view's animation is
                        // cleared and the countdown bar runs for timerSeconds × 1000 ms. The
                        // listener call and the option-selectability update happen only when an
                        // event listener is set.
                        TriviaCrushButtonView.postDelayedFor(view, new Runnable() {
                            public void run() {
                                int finalSeconds = timerSeconds;
                                view.clearViewAnimation(view.progressView);
                                view.freezeCountdownView.runTimeBar(finalSeconds * 1000);
                                if (view.getGSQuestionViewEventListener() != null) {
                                    view.getGSQuestionViewEventListener().onOptionsShown(timerSeconds);
                                    view.questionFlowView.setOptionsCanSelectInitially(view.resolveFlag(showAnswer, hasHint));
                                }
                            }
                        }, 300);
                    }
                });
            }
        }, (long) fd);
    }
}
