/*
 * Finishes the question-number intro that QuestionIntroRunnable started: it shows the question
 * content using the intro's stored arguments. It then logs the animation event with start flag
 * "0", which pairs with the "1" logged when the intro began.
 */
package app.animation;

import android.util.ArrayMap;

import com.draviria.joyride.game.model.BaseGameContent;

import app.analytics2.BiEventManager;
import app.util.Utils;

public class QuestionIntroEndRunnable implements Runnable {
    public final QuestionIntroRunnable intro;

    public QuestionIntroEndRunnable(QuestionIntroRunnable intro) {
        this.intro = intro;
    }

    @Override
    public void run() {
        BaseGameContent content = this.intro.content;
        // Null content skips the display, but the end event is still logged.
        if (content != null) {
            this.intro.owner.showQuestionContent(this.intro.questionNumber, content, this.intro.timeLimit, this.intro.resume);
        }
        ArrayMap params = Utils.newArrayMapTwo("is_start_flag", "0");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, params);
    }
}
