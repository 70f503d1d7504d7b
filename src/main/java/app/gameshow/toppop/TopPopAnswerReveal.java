/*
 * Deferred task that reveals a prize outcome on the TopPop question view; the presenter posts it
 * on a delayed handler, and it rechecks presenter state only when it runs.
 */
package app.gameshow.toppop;

import app.gameshow.host.ChannelDefs.AnswerState;

public class TopPopAnswerReveal implements Runnable{

    public final TopPopQuestionPresenter presenter;
    public final boolean correct;
    public final boolean special;
    public final String answerText;

    public TopPopAnswerReveal(TopPopQuestionPresenter presenter, boolean correct,boolean special,String answerText) {
        this.presenter = presenter;
        this.correct = correct;
        this.special = special;
        this.answerText = answerText;
    }


    @Override
    public void run() {
        AnswerState state = correct ?AnswerState.CORRECT: AnswerState.INCORRECT;
        // These checks use state at run time, so a presenter destroyed or switched to results
        // during the delay shows nothing.
        if(special && !presenter.isDestroyed && !presenter.session.currentRound.showResults && !presenter.isGuest()){
            presenter.freezeCountDown.showFreezeCountdown();
            presenter.getQuestionView().showAnswerResult(answerText, state);
        }

    }
}
