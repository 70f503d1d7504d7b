/*
 * Step after the prize info: hides that info and animates the question, then logs a question
 * number animation event.
 */
package app.gameshow.lobby.countdown;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.util.Utils;

public class QuestionNumberRunnable implements Runnable {

    public final QuestionAnimationListener listener;

    public QuestionNumberRunnable(QuestionAnimationListener questionAnimationListener) {
        listener = questionAnimationListener;
    }

    @Override
    public void run() {
        // Skipped when there is no content or the question flow view has no parent, but the event
        // below is logged in either case.
        if (listener.content != null && listener.controller.questionFlowView.getParent() != null) {
            listener.controller.prizeInfoView.hideInfo();
            listener.controller.animateQuestion(listener.questionNumber, listener.content, listener.index, listener.flag);
        }

        // is_start_flag is 0, and -1 is passed as the first logging argument, as in the question
        // text events.
        Map<String, String> map = Utils.newArrayMapTwo("is_start_flag", "0");
        map.put("show_id", listener.controller.showIdString);
        map.put("question_num", listener.questionNumber+"");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, map);
    }
}
