/*
 * Captures one question's arguments for a delayed start. When run, it sets the view's question
 * state to the captured info type and schedules DrawzzleHideRunnable. The hide runnable reads
 * these package-private fields to start the question.
 */
package gameshow.drawzzle;

import com.draviria.joyride.game.model.BaseGameContent;

import app.domain.GameType;
import app.gameshow.host.InfoType;

public class DrawzzleShowRunnable implements Runnable {
    final DrawzzleQuestionPresenter presenter;
    final BaseGameContent content;
    final int questionNumber;
    final InfoType infoType;
    /**
     * Receives the presenter's questionTimeMs and is passed on to onQuestionStart as the question
     * time.
     */
    final int round;
    final boolean animate;

    public DrawzzleShowRunnable(DrawzzleQuestionPresenter presenter,
                                BaseGameContent content,
                                int questionNumber,
                                InfoType infoType,
                                int round,
                                boolean animate) {
        this.presenter = presenter;
        this.content = content;
        this.questionNumber = questionNumber;
        this.infoType = infoType;
        this.round = round;
        this.animate = animate;
    }

    @Override
    public void run() {
        // If the session is gone, nothing is shown and the hide runnable is never scheduled.
        if (presenter.showModel == null) {
            return;
        }

        // The default pause is 800 ms. Special content after the bonus point gets 2000 ms, and a
        // swipe show before its bonus point gets 2500 ms; that last check runs last, so it wins
        // when both apply.
        int duration = 800;
        if (content != null && content.isSpecial() && !presenter.showModel.isBeforeBonus(questionNumber))
            duration = 2000;

        if (presenter.showModel.gameType == GameType.GameShowSwipe && presenter.showModel.isBeforeBonus(questionNumber)) {
            duration = 2500;
        }

        presenter.drawzzleView.setQuestionState(infoType);
        presenter.handler.postDelayed(new DrawzzleHideRunnable(this), duration);
    }
}
