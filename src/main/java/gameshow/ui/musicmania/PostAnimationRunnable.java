/*
 * Runs once the answer delay posted by TurnStartRunnable has passed. It reveals the question
 * through showQuestionResults when content exists, and it always logs the question-number
 * animation with start flag "0".
 */
package gameshow.ui.musicmania;

import android.util.ArrayMap;

import app.analytics2.BiEventManager;
import app.util.Utils;

class PostAnimationRunnable implements Runnable {
    private final TurnStartRunnable turnStart;

    PostAnimationRunnable(TurnStartRunnable turnStart) {
        this.turnStart = turnStart;
    }

    @Override
    public void run() {
        if (this.turnStart.content != null) {
            this.turnStart.outer.showQuestionResults(this.turnStart.questionNumber, this.turnStart.content, this.turnStart.countdownValue, this.turnStart.isWaitCountTime);
        }
        ArrayMap eventAttributes = Utils.newArrayMapTwo("is_start_flag", "0");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, eventAttributes);
    }
}
