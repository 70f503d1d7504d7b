/*
 * Starts the question text animation. It logs a start event, moves the question text to a computed
 * x position and scales it to 0.75, both with duration argument 600. QuestionTextAnimationListener
 * takes over when the scale ends. Both animators are stored on the controller.
 */
package app.gameshow.lobby.countdown;

import android.util.Log;
import android.util.ArrayMap;

import com.draviria.joyride.game.model.BaseGameContent;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.Logger;

public class QuestionTextRunnable implements Runnable {

    public final GameShowController controller;

    public final int index;
    public final int questionNumber;
    /**
     * Title width used to line the text up after it is scaled to 0.75.
     */
    public final int titleWidth;
    public final BaseGameContent content;

    public QuestionTextRunnable(GameShowController gameShowController, int questionNumber, int titleWidth, BaseGameContent baseGameContent, int index) {
        this.controller = gameShowController;
        this.questionNumber = questionNumber;
        this.titleWidth = titleWidth;
        this.content = baseGameContent;
        this.index = index;
    }

    @Override
    public void run() {
        Logger.log(Log.INFO, "Shows::DGController", "setQuestionTitle::inside run2 question_num: " + this.questionNumber + " zoomView animation start, amIinGame: " + this.controller.isInGame);
        Map<String, String> map = new ArrayMap();
        // is_start_flag 1 marks the start; the listener logs the same event with 0 when the
        // animation ends.
        map.put("is_start_flag", "1");
        map.put("show_id", this.controller.showIdString);
        map.put("question_num", this.questionNumber+"");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_text_animation", false, map);
        GameShowController showController = this.controller;
        // Target x is half of 77 dp, minus half the scaled title width, minus 5 dp. At a density
        // of 2 with titleWidth 200: 154 px halves to 77, 200 × 0.75 / 2 = 75, and 5 dp = 10, so x
        // = 77 − 75 − 10 = −8.
        showController.questionTextAnimator = JoyrideUtils.playTranslateSetWithDelay(showController.questionText, (int) this.controller.questionText.getX(), (int) ((((float) (AppUtils.dpToPx(77.0f, controller.fragment.getResources()) / 2)) - ((((float) this.titleWidth) * 0.75f) / 2.0f)) - AppUtils.dpToPx(5.0f, controller.fragment.getResources())), 600);
        showController = this.controller;
        // The scale uses the same 0.75 factor as the position formula above, so the text lines up
        // when both finish.
        showController.questionTextScaleAnimator = JoyrideUtils.playScaleSequenceWithDuration(showController.questionText, 0.75f, 600, new QuestionTextAnimationListener(this));
    }
}
