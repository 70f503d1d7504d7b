/*
 * Second stage of a question start, posted by AnswerInfoRunnable after its delay. It animates the
 * question through the controller when content is present. It then logs the question-number
 * animation event with is_start_flag "0", the counterpart of the "1" that showQuestionInfo logs
 * when the stage begins.
 */
package app.gameshow.tcrushbutton;

import android.util.ArrayMap;

import app.analytics2.BiEventManager;
import app.util.Utils;

public class QuestionStartRunnable implements Runnable {

    public final AnswerInfoRunnable answerInfoRunnable;

    public QuestionStartRunnable(AnswerInfoRunnable answerInfoRunnable) {
        this.answerInfoRunnable = answerInfoRunnable;
    }

    @Override
    public void run() {
        // Null content skips only the animation; the analytics event below is still logged.
        if (answerInfoRunnable.content != null) {
            answerInfoRunnable.controller.animateQuestion(answerInfoRunnable.questionNumber, answerInfoRunnable.content,
                    answerInfoRunnable.roundIndex, answerInfoRunnable.showAnimation);
        }
        ArrayMap<String, String> extra = Utils.newArrayMapTwo(
        "is_start_flag",
        "0");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, extra);
    }
}
