/*
 * Shows the quiz card of a spoken trivia game and updates it for each game state. handleGameState
 * maps state numbers to the start and replay prompts, the question display, the time bar, correct
 * or wrong answer feedback and the winner message. For states 25 and 26 it also posts the view
 * model's delayed step, which moves the game to state 11.
 */
package app.evviro.game;

import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.game.evviro.ui.EvviRoQuizCard;

import app.trivia.ui.TriviaGameViewModel;
import app.trivia.ui.TriviaMessageView;

public class EvviRoQuizCardHolder extends TriviaMessageView {

    @Override
    public int getDefaultHeight() {
        return 120;
    }

    public EvviRoQuizCardHolder(@NonNull View itemView, TriviaGameViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    public void showMessage(GameMessageBehavior messageDelegate) {
        // The message text is cleared whatever message is passed in.
        messageText.setText("");
    }

    @Override
    public void handleGameState(int gameState) {
        switch (gameState) {

            case 1:
                showStartPrompt();
                break;
            case 10:
                advanceRound(3.5f);
                break;

            case 11:
                getQuizCard();
                break;

            case 12:
                getQuizCard();
                resetProgressBars();
                // The time bar starts from the current turn's time left, which is 0 when there is
                // no open turn.
                animateTimeBar(((EvviRoGameViewModel) getViewModel()).getTimeLeft());
                break;
            case 14:
                showCorrectAnswer();
                break;
            case 17:
            case 22:
                clearAnswers();
                super.showWinnerMessage();
                break;
            case 4:
                showReplayPrompt();
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                showWrongAnswer();
                break;
            case 24:
                scheduleQuestion();
                break;
            case 23:
                resetProgressBars();
                messageText.setText(getMessageTitle());
                break;
            // Shows the question, then posts the delayed step after half a second, which moves the
            // game from 25 to 11.
            case 25:
                showQuestion();
                ((EvviRoGameViewModel) getViewModel()).proceedToNextRoundAfterDelay(0.5);
                break;
            case 26:
                showQuestion();
                getViewModel().proceedToNextRoundAfterDelay(0.5);
                break;

        }
    }

    public final EvviRoQuizCard getQuizCard(){
        // Null unless the phase handler is a EvviRoMessageBehavior. Callers must check.
        if(phaseHandler != null && phaseHandler instanceof EvviRoMessageBehavior){
            return ((EvviRoMessageBehavior) phaseHandler).card;
        }
        return null;
    }

    @Override
    public void showCorrectAnswer() {
        showAnswer(R.color.vibrantGreen, true);
        playSound(R.raw.correctwordsound);
    }

    @Override
    public void showWrongAnswer() {
        // The time-out state 20 shows the answer in pink and then empties the four answer cells.
        showAnswer(R.color.strongPink, true);
        clearAnswers();
        playSound(R.raw.triviafail);
    }


    /**
     * Resets the four answer cells of the card; does nothing when the phase handler has no card.
     */
    public void clearAnswers() {
        EvviRoQuizCard card = getQuizCard();
        if (card != null) {
            card.answerCell1.reset();
            card.answerCell2.reset();
            card.answerCell3.reset();
            card.answerCell4.reset();
        }
    }

    @Override
    public void showWinnerMessage() {
        clearAnswers();
        super.showWinnerMessage();
    }
}
