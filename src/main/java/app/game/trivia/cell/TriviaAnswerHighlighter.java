/*
 * Marks the correct answer on a quiz card and refreshes the participant cell for the user the
 * event names. The card step runs only when the message handler is an EvviRoQuizCardHolder with a
 * card, while the cell step walks every participant cell in either case.
 */
package app.game.trivia.cell;

import com.draviria.joyride.game.evviro.ui.EvviRoQuizCard;
import com.draviria.joyride.views.ParticipantCellView;

import java.util.Map;

import app.evviro.game.EvviRoQuizCardHolder;
import app.trivia.ui.TriviaMessageView;
import app.trivia.ui.cell.TriviaCellView;
import app.trivia.ui.cell.TriviaFragment;

public class TriviaAnswerHighlighter extends TriviaFragment {

    public void highlightAnswer(int answerOption, String userId) {
        TriviaMessageView triviaMessageHandler = getGameMessageHandler();

        if (triviaMessageHandler instanceof EvviRoQuizCardHolder) {

            EvviRoQuizCard quizCard = ((EvviRoQuizCardHolder) triviaMessageHandler).getQuizCard();

            if (quizCard != null) {

                // Options 0 to 3 map to answer cells 1 to 4; any other value highlights nothing.
                switch (answerOption) {
                    case 0:
                        quizCard.answerCell1.showCorrectAnswer();
                        break;
                    case 1:
                        quizCard.answerCell2.showCorrectAnswer();
                        break;
                    case 2:
                        quizCard.answerCell3.showCorrectAnswer();
                        break;
                    case 3:
                        quizCard.answerCell4.showCorrectAnswer();
                        break;
                }

            }

        }

        for (Map.Entry<Long, ParticipantCellView> longParticipantCellViewEntry : launchPadActivity.getParticipantCellViews().entrySet()) {

            if (!(longParticipantCellViewEntry.getValue() instanceof TriviaCellView)) {
                continue;
            }

            TriviaCellView cellView = (TriviaCellView) longParticipantCellViewEntry.getValue();

            // Ids are compared as strings, so userId must equal the decimal form of the
            // participant's id; a null userId throws NullPointerException once a cell with a
            // participant is reached.
            if (cellView == null || cellView.getParticipant() == null || !userId.equals(cellView.getParticipant().userId + "")) {
                continue;
            }

            // A cell without a view model is given this fragment's model before it draws score,
            // animation and crown.
            if (cellView.getGameViewModel() == null)
                cellView.setGameViewModel(viewModel);

            cellView.showScoreAndName();
            cellView.playScoreAnimation();
            cellView.updateCrown();
        }


    }

}
