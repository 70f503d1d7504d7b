/*
 * Trivia game that uses the pop trivia quiz book and game type PopTrivia, so its seen quizzes are
 * stored under a separate key.
 */
package trivia.pop;

import com.draviria.joyride.game.model.PopTriviaQuizBook;

import app.domain.GameType;
import app.trivia.ui.TriviaGame;

public class PopTriviaGame extends TriviaGame {
    public PopTriviaGame() {
        super();
        gameType = GameType.PopTrivia;
    }

    @Override
    public String getGameTypeId() {
        return "5";
    }

    @Override
    public void loadQuizBook() {
        this.quizBook = PopTriviaQuizBook.getInstance();
    }
}
