/*
 * First stage of showing a question. It hides the type label and fills in the question text but
 * keeps it invisible, which in Android still keeps its layout space. It then schedules
 * ShowOptionsRunnable to animate the text and reveal the options 100 ms later. onFinished runs
 * right after scheduling, before the options stage has started, so callers must not assume the
 * options are shown when it fires.
 */
package app.gameshow.tcrushbutton.anim;

import android.view.View;

import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;

public class ShowQuestionRunnable implements Runnable {
    public final TriviaCrushButtonView view;
    public final long startTime;
    public final boolean showAnswer;
    public final int questionNumber;
    public final BaseGameContent content;
    public final int durationMs;
    public final int timerSeconds;
    public final boolean hasHint;
    public final Runnable onFinished;
    public final boolean isLocked;

    public ShowQuestionRunnable(TriviaCrushButtonView triviaCrushButtonView, long startTime,
                                boolean showAnswer, int questionNumber, BaseGameContent content,
                                int durationMs, int timerSeconds, boolean hasHint, boolean isLoked, Runnable onFinished) {
        this.view = triviaCrushButtonView;
        this.startTime = startTime;
        this.showAnswer = showAnswer;
        this.questionNumber = questionNumber;
        this.content = content;
        this.durationMs = durationMs;
        this.timerSeconds = timerSeconds;
        this.hasHint = hasHint;
        this.onFinished = onFinished;
        this.isLocked = isLoked;
    }

    @Override
    public void run() {
        TriviaCrushButtonView triviaCrushButtonView = view;
        long startTime = this.startTime;
        boolean showAnswer = this.showAnswer;
        int questionNumber = this.questionNumber;
        BaseGameContent content = this.content;
        int durationMs = this.durationMs;
        int timerSeconds = this.timerSeconds;
        boolean hasHint = this.hasHint;
        boolean isLocked = this.isLocked;

        view.typeText.setVisibility(View.GONE);
        view.setTvQuestion(content);
        // INVISIBLE rather than GONE lets the text keep a laid-out height, which
        // ShowOptionsRunnable reads before falling back to measuring it.
        view.questionText.setVisibility(View.INVISIBLE);
        // The 100 ms delay places the options stage after a fresh message cycle instead of running
        // it inside this call.
        TriviaCrushButtonView.postDelayedFor(view, new ShowOptionsRunnable(triviaCrushButtonView, durationMs, questionNumber, startTime, content, showAnswer, hasHint, isLocked, timerSeconds), 100L);
        if (null != onFinished) {
            onFinished.run();
        }
    }
}
