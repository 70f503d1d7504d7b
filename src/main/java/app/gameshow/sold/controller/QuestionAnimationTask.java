/*
 * Second, delayed step of showing a question, posted by QuestionTitleTask and reading its fields
 * through task. Players who are not the host get the time bar, freeze score and countdown started
 * here from task.seconds, because the host's countdown was already started in QuestionTitleTask.
 * It then reveals the hidden options and logs the animation with is_start_flag "0".
 */
package app.gameshow.sold.controller;

import android.util.ArrayMap;

import java.util.Map;

import app.analytics2.BiEventManager;

public class QuestionAnimationTask implements Runnable {

    public final QuestionTitleTask task;

    public QuestionAnimationTask(QuestionTitleTask questionTitleTask) {
        this.task = questionTitleTask;
    }

    @Override
    public void run() {
        if(task.owner.fragment.getGameShowState().isPowerupEnabled()) {
            // With the powerup enabled, only in-game non-host players get the label reset and the
            // countdown snapped back to idle.
            if (!task.owner.isHostPlayer && task.owner.isInGame) {
                task.owner.countdownView.setFreezeText("Multiplier");
                task.owner.countdownView.setFrozenText("Multiplier");
                task.owner.countdownView.resetToIdleInstant();
            }
        }
        if(!task.owner.isHostPlayer) {
            task.owner.countdownView.runTimeBar(task.seconds * 1000);
            task.owner.updateFreezeScore(task.seconds);
            task.owner.startCountDown(this.task.seconds);
        }
        task.owner.questionFlowView.revealHiddenOptions();
        Map<String, String> miscInfo = new ArrayMap<>();
        miscInfo.put("is_start_flag", "0");
        miscInfo.put("show_id", task.owner.showIdString);
        miscInfo.put("question_num", ""+task.questionNumber);
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1",
                "question_text_animation", false, miscInfo);

    }
}
