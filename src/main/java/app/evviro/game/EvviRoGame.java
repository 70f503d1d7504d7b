/*
 * Runs the EvviRo variant of the trivia game around a single current turn, an EvviRoTurn holding
 * the quiz, its answers and a score timer. Round size, time limit and special-scoring count come
 * from AppParamModel. Each incoming game message replaces the turn. Stopping or restarting drops
 * the turn, and the getters then return empty defaults (null, "" or 0) whenever the game is
 * finished or has no turn.
 */
package app.evviro.game;

import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.game.model.EvviRoQuiz;
import com.draviria.joyride.game.model.EvviRoQuizBook;
import com.draviria.joyride.game.model.TriviaGameMessage;
import com.draviria.joyride.game.model.TriviaQuiz;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.List;

import app.device.AppEnvironment;
import app.domain.GameType;
import app.support.Logger;
import app.trivia.ui.TriviaGame;
import app.util.Utils;

public class EvviRoGame extends TriviaGame {

    public EvviRoTurn currentGame;

    public EvviRoGame() {
        super();
        this.gameType = GameType.EvviRo;
    }

    @Override
    public int getTurnsPerRound(){
        return AppParamModel.getInstance().getTurnsInOneEvviRoRound();
    }

    @Override
    public void loadQuizBook(){
        quizBook = EvviRoQuizBook.getInstance();
    }

    @Override
    public void stopCurrentTurn() {
        if (!finished && currentGame != null)
            currentGame.cancelTimer();
    }

    @Override
    public void startQuestionTimer() {
        if(currentGame!=null) {
            currentGame.scoreTimer = null;
            // The limit is in seconds and the timer works in milliseconds, ticking each second.
            // For example, a limit of 30 gives 30000 ms and 30 ticks.
            currentGame.scoreTimer = new QuestionScoreTimer(currentGame,currentGame.owner.getMaxTimePerQuestion2() * 1000, 1000);
            Logger.log(4, "VBFFTurn", "Question score timer started");
            currentGame.scoreTimer.start();
        }
    }

    public boolean allPlayersAnswered(){
        // True when the answered and expected answer lists match in size. currentGame must be
        // non-null here.
        return (currentGame.answeredTexts.size() == currentGame.answerTexts.size());
    }

    @Override
    public void applyGameMessage(TriviaGameMessage message, String userId) {
        super.applyGameMessage(message, userId);
        // Stops the old turn's timer before it is replaced, so it cannot keep ticking against a
        // discarded turn.
        if (currentGame != null)
            currentGame.cancelTimer();

        //declare current game
        ArrayList<String> players = new ArrayList<>(message.getPlayerScores().keySet());
        TriviaQuiz quiz = this.quizBook.getQuizByQuizId(message.getQuizId());
        try {
            // If the quiz is not a EvviRoQuiz, the cast throws and the previous turn, flags
            // and scores stay as they were. Production swallows the error; other environments
            // rethrow it.
            currentGame = new EvviRoTurn((EvviRoQuiz) quiz, this, players);
            flags = message.getTurnCount();
            this.markContentSeen("" + message.getQuizId());
            this.playerScores = message.getPlayerScores();
        } catch (ClassCastException e) {
            if (AppEnvironment.instance.isNonProduction())
                throw new RuntimeException("Invalid EvviRo question Id :" + quiz.getQuizId());
        } catch (Exception e) {
            if (AppEnvironment.instance.isNonProduction())
                throw new RuntimeException(Utils.appendExceptionMessage(e, new StringBuilder("Invalid EvviRo question error :")));
        }
    }

    @Override
    public void restartGame(String userId) {
        // Drops the turn before the base restart, so quiz getters report nothing until the next
        // game message builds a new turn.
        currentGame = null;
        super.restartGame(userId);
    }

    @Override
    public String getGameTypeId(){
        return "5";
    }

    @Override
    public int getSpecialScoringCount() {
        return AppParamModel.getInstance().getCountOfSpecialScoringQuestionsEvviRo();
    }

    @Override
    public List<String> getCorrectAnswerKeywords() {
        // Null, not an empty list, when there is no turn or quiz.
        List<String> answerKeywords = null;
        if(currentGame!=null ) {
            if(currentGame.quiz!=null)
                answerKeywords = currentGame.quiz.getCorrectAnswerKeywords();
        }
        return answerKeywords;
    }
    @Override
    public String getQuestionText() {
        String question = "";
        if (!finished && currentGame != null && currentGame.quiz != null)
            question = currentGame.quiz.getQuestion();
        return question;
    }
    @Override
    public BaseGameContent getCurrentQuiz() {
        if (!finished && currentGame != null)
            return currentGame.quiz;
        return null;
    }
    @Override
    public long getCurrentQuizId() {
        long quizId = 0;
        if (!finished && currentGame != null && currentGame.quiz != null)
            quizId = currentGame.quiz.getQuizId();
        return quizId;
    }

    @Override
    public int getMaxTimePerQuestion2(){
        return AppParamModel.getInstance().getMaxTimePerQuestionEvviRo();
    }

    @Override
    public void stopGame() {
        super.stopGame();
        if (currentGame != null) {
            // Cancels the timer only when the turn has one.
            if (currentGame.scoreTimer != null) {
                currentGame.cancelTimer();
            }
            // Clears the quiz on the turn object itself, so any other holder of this turn also
            // sees no quiz.
            currentGame.quiz = null;
        }
        currentGame = null;
    }
}
