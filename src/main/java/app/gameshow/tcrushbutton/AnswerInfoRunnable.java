/*
 * Holds the arguments of one question start so they outlive the showQuestionInfo call that builds
 * them. When run, it sets the button view's question info state, then posts a
 * QuestionStartRunnable on the controller's handler after delayMs; that runnable reads these same
 * fields.
 */
package app.gameshow.tcrushbutton;

import com.draviria.joyride.game.model.BaseGameContent;

import app.gameshow.host.InfoType;

public class AnswerInfoRunnable implements Runnable {
    public final BaseGameContent content;
    public final int questionNumber;
    public final int roundIndex;
    /**
     * TriviaCrushController.showQuestionInfo fills this from its isPractice argument, and
     * QuestionStartRunnable passes it on as animateQuestion's last argument.
     */
    public final boolean showAnimation;
    public final InfoType infoType;
    public final int delayMs;
    public final TriviaCrushController controller;

    public AnswerInfoRunnable(TriviaCrushController controller, InfoType infoType, BaseGameContent content, int questionNumber, int roundIndex, boolean showAnimation, int delayMs) {
        this.controller = controller;
        this.infoType = infoType;
        this.content = content;
        this.questionNumber = questionNumber;
        this.roundIndex = roundIndex;
        this.showAnimation = showAnimation;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        this.controller.getTriviaCrushButtonView().setQuestionState(this.infoType);
        // showQuestionInfo sets delayMs to 2000 for special questions before the last one and to
        // 800 for all others.
        this.controller.handler.postDelayed(new QuestionStartRunnable(this), this.delayMs + 0);
    }
}
