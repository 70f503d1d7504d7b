/*
 * First step of showing a question, posted 100 ms after SoldShowView.setQuestionTitle. It makes
 * the question visible, shows its options, logs the animation start with is_start_flag "1" and
 * schedules QuestionAnimationTask. The host's countdown starts here at once, while other players
 * get theirs from QuestionAnimationTask after the delay.
 */
package app.gameshow.sold.controller;

import android.util.Log;
import com.draviria.joyride.game.model.BaseGameContent;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.support.Logger;
import app.util.Utils;

public class QuestionTitleTask implements Runnable {
    public final SoldShowView owner;
    public final int questionNumber;
    public final boolean flag;
    public final BaseGameContent content;
    public final  int timeMs;
    /**
     * Answer time in seconds; QuestionAnimationTask reads it for non-host countdowns.
     */
    public final int seconds;

    public QuestionTitleTask(SoldShowView owner, int question_num, boolean is_end_flag, BaseGameContent content, int timePerQuestionInMS, int max_duration) {
        this.owner = owner;
        this.questionNumber = question_num;
        this.flag = is_end_flag;
        this.content = content;
        this.timeMs = timePerQuestionInMS;
        this.seconds = max_duration;
    }

    @Override
    public void run() {
        Logger.log(Log.INFO, "Shows::SoldGController", Utils.newBuilderString("setQuestionTitle::inside run1 question_num: ").append(this.questionNumber).append(", amIinGame: ").append(this.owner.isInGame).toString());
        owner.setQuestionVisible(true);
        // For an in-game player with the flag set, options are shown with false in place of
        // isInGame; otherwise isInGame is passed as is.
        if(owner.isInGame && this.flag) {
            owner.questionFlowView.showOptions(owner.gameShowId, this.questionNumber, this.content, false,
                    owner, owner.handler, 100, true, true, owner.fragment.getBoardView(),
                    owner.isHostPlayer);
        } else {
            owner.questionFlowView.showOptions(owner.gameShowId, this.questionNumber, this.content,
                    owner.isInGame, owner, owner.handler, 100, true, true, owner.fragment.getBoardView(),
                    owner.isHostPlayer);
        }

        // Same timing rule as animateQuestion, with a floor of 400 ms: 1500 gives 1200, and 650
        // gives 400.
        int timerStartValue = this.timeMs-300;
        if(timerStartValue < 400) {
            timerStartValue = 400;
        }
        Map<String, String> miscInfo = Utils.newArrayMapTwo("is_start_flag", "1");
        miscInfo.put("show_id", owner.showIdString);
        miscInfo.put("question_num", ""+this.questionNumber);
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1",
                "question_text_animation", false, miscInfo);
        owner.handler.postDelayed(new QuestionAnimationTask(this), timerStartValue);
        if(owner.isHostPlayer) {
            // The host counts down the answer time plus the whole seconds of the question time, so
            // seconds 10 and timeMs 1500 give 10 + 1 = 11 seconds and an 11000 ms time bar.
            int duration = this.timeMs/1000;
            owner.startCountDown(this.seconds+duration);
            owner.countdownView.runTimeBar((this.seconds+duration)*1000);
            owner.updateFreezeScore(this.seconds+duration);
        }

    }
}
