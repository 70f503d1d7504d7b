/*
 * When an animation ends, shows the prize question info from the stored result. It then posts a
 * QuestionNumberRunnable on the controller's handler, which runs after delayMs and animates the
 * question itself.
 */
package app.gameshow.lobby.countdown;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.gameshow.host.QuestionResult;

public class QuestionAnimationListener implements JoyrideAnimationUtils.AnimationListener {

    public final GameShowController controller;

    /**
     * Content, index, questionNumber and flag are kept only for QuestionNumberRunnable, which
     * reads them back from this listener.
     */
    public final BaseGameContent content;
    public final int index;
    public final int questionNumber;
    public final boolean flag;
    public final QuestionResult result;
    public final long delayMs;

    public QuestionAnimationListener(GameShowController controller, QuestionResult result, BaseGameContent content, int questionNumber, int index, boolean flag, long delayMs) {
        this.controller = controller;
        this.result = result;
        this.content = content;
        this.questionNumber = questionNumber;
        this.index = index;
        this.flag = flag;
        this.delayMs = delayMs;
    }

    @Override
    public void onAnimationEnd() {
        this.controller.prizeInfoView.showPrizeQuestionInfo(this.result.infoType, this.result.description, this.result.question, this.result.theme);
        // delayMs sets how long the prize info stays up before the question animation starts.
        controller.handler.postDelayed(new QuestionNumberRunnable(this), this.delayMs);
    }
}
