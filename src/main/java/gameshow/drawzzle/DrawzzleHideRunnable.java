/*
 * Runs after DrawzzleShowRunnable's delay. If that runnable captured content, it starts the
 * question through the presenter's onQuestionStart, passing the stored round and animate values;
 * the analytics event is logged either way.
 */
package gameshow.drawzzle;

import android.util.ArrayMap;

import app.analytics2.BiEventManager;
import app.util.Utils;

public class DrawzzleHideRunnable implements Runnable {
    private final DrawzzleShowRunnable showRunnable;

    public DrawzzleHideRunnable(DrawzzleShowRunnable showRunnable) {
        this.showRunnable = showRunnable;
    }

    @Override
    public void run() {
        if (showRunnable.content != null) {
            showRunnable.presenter.onQuestionStart(showRunnable.questionNumber, showRunnable.content, showRunnable.round, showRunnable.animate);
        }

        // An is_start_flag of "0" marks the end of the question-number animation; showQuestionInfo
        // logs the same event with "1" when it begins.
        ArrayMap<String, String> trackingProperties = Utils.newArrayMapTwo("is_start_flag", "0");
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "question_number_animation", false, trackingProperties);
    }
}
