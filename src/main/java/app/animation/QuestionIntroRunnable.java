/*
 * Runs when the question intro animation calls back. It sets the crush view's header info type,
 * then posts QuestionIntroEndRunnable to the owner's handler so the question content appears after
 * a pause. Every field is captured once at construction in startQuestion and read later by the end
 * runnable.
 */
package app.animation;

import com.draviria.joyride.game.model.BaseGameContent;

import app.gameshow.host.InfoType;

public class QuestionIntroRunnable implements Runnable {
    public final TriviaCrushQuestionScreen owner;
    public final BaseGameContent content;
    public final int questionNumber;
    public final int limit;
    public final InfoType infoType;
    public final int timeLimit;
    public final boolean resume;

    public QuestionIntroRunnable(TriviaCrushQuestionScreen owner,
                                 BaseGameContent content,
                                 int questionNumber,
                                 int limit,
                                 InfoType infoType,
                                 int timeLimit,
                                 boolean resume) {
        this.owner = owner;
        this.content = content;
        this.questionNumber = questionNumber;
        this.limit = limit;
        this.infoType = infoType;
        this.timeLimit = timeLimit;
        this.resume = resume;
    }

    @Override
    public void run() {
        // The base pause is 700 ms; special content up to and including the limit gets 800 ms
        // more, so question 3 of limit 5 waits 1500 ms.
        int totalTime = 700;
        if (this.content != null && this.content.isSpecial() && this.questionNumber <= this.limit) {
            totalTime += 800;
        }
        this.owner.triviaCrushView.setQuestionData(this.infoType);
        // The end runnable reads content, timeLimit and resume back from this object, so these
        // fields must not change after posting.
        this.owner.handler.postDelayed(new QuestionIntroEndRunnable(this), totalTime);
    }
}
