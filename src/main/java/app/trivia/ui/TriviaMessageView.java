/*
 * Drives the trivia message area from numeric game states. handleGameState maps each state code to
 * a prompt, a question, an answer reveal or a winner message, and several of these ask the view
 * model to move on after a delay. The phase handler chosen from the current game type decides how
 * a question is shown: with a content view when it shows a scoreboard, or through its own
 * behaviour when it is full screen. Each message is wrapped in a GameMessageBehavior and handed to
 * showInfo. An intro-complete callback starts the time bar once the intro finishes.
 */
package app.trivia.ui;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.evviro.game.EvviRoMessageBehavior;
import app.game.base.DefaultGameViews;
import app.game.base.GameManager;
import app.game.base.GameMessageView;
import app.game.trivia.AudioTriviaIntroMessage;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.game.model.BaseGameContent;

import java.util.ArrayList;
import java.util.List;

public class TriviaMessageView extends GameMessageView {

    public DefaultGameViews phaseHandler;

    public TriviaMessageView(@NonNull View rootView, TriviaGameViewModel viewModel) {
        super(rootView, viewModel);

        // The game type is read once, so GameManager's currentGame must be set before
        // construction. AudioTrivia and EvviRo get their own handlers; any other type gets the
        // plain trivia one.
        switch (GameManager.getInstance().currentGame.gameType) {
            case AudioTrivia:
                phaseHandler = new AudioTriviaIntroMessage();
                break;
            case EvviRo:
                phaseHandler = new EvviRoMessageBehavior();
                break;
            default:
                phaseHandler = new SimpleTriviaGame();
                break;
        }
    }

    // Get view model casted down to TriviaGameViewModel
    public final TriviaGameViewModel getViewModel() {
        // Returns null before a game is attached, and the methods below call through the result
        // directly, so they need a game to be set.
        if (game != null) {
            return (TriviaGameViewModel) game;
        }

        return null;
    }

    // Switch over game states to show proper views
    public void handleGameState(int currentState) {
        // Unlisted codes, such as 2, 3 or 11, leave the view unchanged. Example: state 10 shows
        // the question and passes 1.5 as the advance delay, while 24 and 25 pass 2.
        switch (currentState) {
            case 1:
                showStartPrompt();
                break;
            case 4:
                showReplayPrompt();
                break;
            case 10:
                advanceRound(1.5f);
                break;
            case 12:
                showCorrectAnswer();
                break;
            case 16:
            case 21:
                showWinnerMessage();
                break;
            case 19:
                showWrongAnswer();
                break;
            case 22:
                resetProgressBars();
                // State 22 clears the bars and shows the join-in title instead of a question.
                messageText.setText(getMessageTitle());
                break;
            case 23:
                scheduleQuestion();
                break;
            case 24:
                showQuestion();
                getViewModel().proceedToNextRoundAfterDelay(2);
                break;
            case 25:
                showQuestion();
                getViewModel().proceedToNextRoundAfterDelay(2);
                break;
            default:
                break;
        }
    }

    @Override
    public String getMessageTitle() {
        return "Jump in on the next question \ud83d\ude09";
    }

    // Trivia message: Question text
    public String getQuestionLabel() {
        // The number of regular questions is the allotted time minus the round count; any turn
        // beyond it is a bonus. Example: 12 and 2 give 10, so turn 7 reads "Question 7 of 10" and
        // turn 11 reads "DOUBLE BONUS!".
        int roundCount = getViewModel().getAllottedTime() - getViewModel().getRoundCount();

        String result;

        if (getViewModel().getCurrentTurn() <= roundCount) {
            result = Utils.newBuilderString("Question ")
                    .append(getViewModel().getCurrentTurn()).append(" of ")
                    .append(roundCount).toString();
        } else {
            result = "DOUBLE BONUS!";
        }

        return result;
    }

    public void showWrongAnswer() {
        // With a scoreboard handler, the current message view is removed first so the answer takes
        // its place.
        if (phaseHandler != null && phaseHandler.showsScoreboard()) {
            removeMessageView();
        }

        showAnswer(R.color.strongPink, true);
        // On a wrong answer, the correct answer's text is shown, in pink.
        messageText.setText("" + getViewModel().getCorrectAnswer());

        playSound(R.raw.triviafail);
    }

    public void showCorrectAnswer() {
        if (phaseHandler != null && phaseHandler.showsScoreboard()) {
            removeMessageView();
        }

        messageText.setText("" + getViewModel().getCorrectAnswer());
        showAnswer(R.color.vibrantGreen, true);

        playSound(R.raw.correctwordsound);
    }

    public void showQuestion() {

        resetProgressBars();
        showMessageContainer();

        // Question text
        List<String> finalMessages = new ArrayList<>();
        finalMessages.add(getQuestionLabel());

        // Stays null when a scoreboard handler has no current quiz content; then nothing is shown,
        // though the log line still runs.
        GameMessageBehavior behavior = null;

        // Runs when the intro finishes: the bars appear, and the time bar animates over the view
        // model's maximum time per question.
        final GameMessageBehavior.IGameMessageIntroCompleteDelegate dt =
                new GameMessageBehavior.IGameMessageIntroCompleteDelegate() {
            @Override
            public void OnIntroCompleted() {
                showBars();
                animateTimeBar(getViewModel().getViewModel().getMaxTimePerQuestion2());
            }
        };

        // The phase handler supplies a content view when it shows a scoreboard
        if (phaseHandler != null && phaseHandler.showsScoreboard()) {
            BaseGameContent content = getViewModel().getCurrentQuizContent();

            if (content != null) {
                behavior = new GameMessageBehavior(finalMessages, getViewModel().getQuizName(), false, 600,
                        phaseHandler.createContentView(messageContainer, content), dt);
            }
        } else {
            behavior = new GameMessageBehavior(finalMessages, getViewModel().getQuizName(), false, 600,
                    null, dt);
        }

        if (behavior != null) {
            showInfo(behavior);
        }

        Logger.log(Log.INFO, "TriviaMessageHandler", Utils.newBuilderString("[showQuestion]: score")
                .append(getViewModel().getCurrentScore())
                .append("question: ").append(getViewModel().getQuizName()).toString());
    }

    // Shows the next question and moves on after the given delay
    public void advanceRound(final float delay) {

        // A missing or non-full-screen handler takes the ordinary question path and asks to
        // advance at once. A full-screen handler builds its own behaviour, and the advance waits
        // until that intro completes, so the delay counts from then.
        if (phaseHandler == null  || !phaseHandler.isFullScreen()) {
            showQuestion();
            getViewModel().proceedToNextRoundAfterDelay(delay);
        } else {
            BaseGameContent content = getViewModel().getCurrentQuizContent();
            // Without content this branch shows nothing and requests no advance.
            if (content != null) {
                resetProgressBars();
                GameMessageBehavior gt = phaseHandler.createMessageBehavior(getQuestionLabel(), messageContainer, content,
                        new GameMessageBehavior.IGameMessageIntroCompleteDelegate() {
                            @Override
                            public void OnIntroCompleted() {
                                resetProgressBars();
                                animateTimeBar(getViewModel().getViewModel().getMaxTimePerQuestion2());
                                getViewModel().proceedToNextRoundAfterDelay(delay);
                            }
                        });
                showInfo(gt);
            }
        }
    }

    // Shows the question after a short delay
    public void scheduleQuestion() {
        MainThreadExecutor executor = ThreadManager.getInstance().mainExecutor;
        // The question appears 500 ms later, while the advance with delay 0.5 is requested
        // straight away, so the two run side by side.
        executor.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showQuestion();
            }
        }, 500L);
        getViewModel().proceedToNextRoundAfterDelay(0.5);
    }

    // Winner message with a prompt to play again
    public void showWinnerMessage() {
        resetProgressBars();
        List<String> winners = getViewModel().getPlayerNames();
        String winnerText;
        // A null or empty list gives "NOBODY WON!". A single winner is either the local user or is
        // named, upper-cased, in place of [X] in the string resource. Two or more give "IT'S A
        // TIE!".
        if (winners == null || winners.size() == 0) {
            winnerText = "NOBODY WON!";
        } else if (winners.size() == 1) {
            if (getViewModel().isUserAmongWinners()) {
                winnerText = containerContext.getString(R.string.trivia_you_won_label);
            } else {
                winnerText = containerContext.getString(R.string.trivia_another_won_label).replace("[X]", winners.get(0).toUpperCase());
            }
        } else {
            winnerText = "IT'S A TIE!";
        }
        List<String> finalMessages = new ArrayList<>();
        finalMessages.add(winnerText);

        // The subtitle is HTML font markup. No content view or intro delegate is passed, so no
        // time bar starts for this message.
        GameMessageBehavior gt = new GameMessageBehavior(finalMessages,
                "<font color=#A6A9B1>Say</font> <font color=#1A1D2F>MORE</font> <font color=#A6A9B1>to play again</font>",
                true, 2500, null, null);
        showInfo(gt);
    }
}
