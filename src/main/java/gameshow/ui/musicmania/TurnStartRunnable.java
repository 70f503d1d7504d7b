/*
 * Holds the arguments of one showQuestionInfo call and runs when the question view triggers the
 * turn start. It sets the question state from the info type and plays the song clip unless
 * auto-advance is on. It then posts a PostAnimationRunnable after getAnswerDelay milliseconds.
 */
package gameshow.ui.musicmania;

import com.draviria.joyride.game.model.BaseGameContent;

import app.gameshow.host.InfoType;

class TurnStartRunnable implements Runnable {
    final int questionNumber;
    final BaseGameContent content;
    final InfoType infoType;
    final int countdownValue;
    /**
     * This field holds the canRevealAnswers value that showQuestionInfo passes in.
     */
    final boolean isWaitCountTime;
    final MusicManiaShowView outer;

    TurnStartRunnable(MusicManiaShowView outer, BaseGameContent content, int questionNumber, InfoType infoType, int countdownValue, boolean isWaitCountTime) {
        this.outer = outer;
        this.content = content;
        this.questionNumber = questionNumber;
        this.infoType = infoType;
        this.countdownValue = countdownValue;
        this.isWaitCountTime = isWaitCountTime;
    }

    @Override
    public void run() {
        // Nothing happens once the view has no show model, so neither the clip nor the follow-up
        // step runs.
        if (this.outer.showModel == null) {
            return;
        }
        long optionDelay = this.outer.getAnswerDelay(this.content, this.questionNumber);
        this.outer.getQuestionView().setQuestionState(this.infoType);
        if(!this.outer.isAutoAdvanceEnabled) {
            this.outer.playSongClip(this.content);
        }
        this.outer.handler.postDelayed(new PostAnimationRunnable(this), optionDelay);
    }
}
