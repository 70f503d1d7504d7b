/*
 * Runs when the question text scale animation ends. It logs the end event and makes the question
 * visible, then shows the answer options. After that it sets the question state to 1, starts the
 * question timer and reports the question displayed, all for the runnable's index.
 */
package app.gameshow.lobby.countdown;

import android.util.Log;
import android.util.ArrayMap;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.support.Logger;

public class QuestionTextAnimationListener implements JoyrideAnimationUtils.AnimationListener {

    public final QuestionTextRunnable runnable;

    public QuestionTextAnimationListener(QuestionTextRunnable questionTextRunnable) {
        this.runnable = questionTextRunnable;
    }

    @Override
    public void onAnimationEnd() {
        Logger.log(Log.INFO, "Shows::DGController", "setQuestionTitle::inside run2 question_num: " + this.runnable.questionNumber + " zoomView animation end, amIinGame: " + runnable.controller.isInGame);
        // Same event name that QuestionTextRunnable logs, but with is_start_flag 0 instead of 1,
        // so the pair brackets the animation.
        Map<String, String> map = new ArrayMap();
        map.put("is_start_flag", "0");
        map.put("show_id", this.runnable.controller.showIdString);
        map.put("question_num", this.runnable.questionNumber+"");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_text_animation", false, map);
        runnable.controller.setQuestionVisible(true);
        GameShowController showController = this.runnable.controller;
        // Options receive the show id, question number, content, in-game flag, the controller
        // itself, its handler, the board view and the host flag, plus the fixed values 100, true
        // and true.
        showController.questionFlowView.showOptions(this.runnable.controller.gameShowId, this.runnable.questionNumber, this.runnable.content, this.runnable.controller.isInGame, this.runnable.controller, this.runnable.controller.handler, 100, true, true, this.runnable.controller.fragment.getBoardView(), this.runnable.controller.isHostPlayer);
        // Index and question number come from the runnable that built this listener, so they match
        // the animated question.
        this.runnable.controller.setQuestionState(this.runnable.index, 1);
        this.runnable.controller.startQuestionTimer(this.runnable.index, this.runnable.questionNumber);
        this.runnable.controller.onQuestionDisplayed(this.runnable.index);
    }
}
