/*
 * Drives the Headshot message area, prompt bars and time bar from game state codes. The fragment
 * calls onTimerTick with a state and updateWarningColor with the remaining time. Some states
 * update views directly, while others post HeadshotPresenterUpdate, ScoreUpdater or
 * HintTextUpdater to the main thread. showTurnIntro builds the turn introduction and, on the
 * guesser's device, applies the round filter once it finishes. The warning flag is the only state
 * kept between calls.
 */
package app.headshot.game.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.game.GameMessageBehavior;
import com.draviria.joyride.models.AppParamModel;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.viewmodel.GameBaseModel;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.game.base.GameMessageView;
import app.headshot.game.HeadshotGame;
import app.headshot.game.HeadshotGameViewModel;
import app.headshot.game.HeadshotRoundData;
import app.util.Utils;

public class HeadshotPresenter extends GameMessageView {

    /**
     * Casts the presenter's base game model back to the Headshot view model, or returns null when
     * there is none.
     */
    public static HeadshotGameViewModel viewModelOf(HeadshotPresenter headshotPresenter) {
        GameBaseModel gameBaseModel = headshotPresenter.game;
        if (gameBaseModel != null) {
            return (HeadshotGameViewModel)gameBaseModel;
        }
        return null;
    }

    /** Lets the time bar show the ending warning again in the next round. */
    public static void clearWarnings(HeadshotPresenter headshotPresenter) {
        headshotPresenter.warningShown = false;
    }

    public HeadshotGameViewModel viewModel;

    public HeadshotPresenter(@NonNull View view, HeadshotGameViewModel viewModel) {
        super(view, viewModel);
        this.viewModel = viewModel;
    }

    @Override
    public void showStartPrompt() {
        // The work is posted to the main thread: bars are shown, the answer bar is hidden and
        // progress is reset before the base prompt appears.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                showBars();
                hideAnswerBar();
                resetProgressBars();
                HeadshotPresenter.super.showStartPrompt();
            }
        });
    }

    @Override
    public String getMessageTitle() {
        return "Jump in on the next word \uD83D\uDE09";
    }

    /**
     * Codes that are not listed do nothing. State 11 posts ScoreUpdater when the flags equal 1 and
     * HintTextUpdater otherwise. State 16 shows the start prompt if the previous state is 0 or
     * lower, and the replay prompt otherwise.
     */
    public void onTimerTick(int state) {
        switch (state) {
            case 1:
                showStartPrompt();
                break;



            case 10:
                MainThreadExecutor handler = ThreadManager.getInstance().mainExecutor;
                Runnable task = new HeadshotPresenterUpdate(this);
                handler.handler.post(task);

                break;
            case 2:
            case 3:
                messageLayout.setVisibility(View.VISIBLE);
                break;
            case 12:
                // The guesser's device shows the guesser's name while everyone else sees the
                // target word, followed by a green answer bar.
                messageText.setText(viewModel.getGameModel().isGuesser()?viewModel.getGameModel().guesserName: viewModel.getGameModel().getTargetWord());
                showAnswer(R.color.vibrantGreen, false);
                break;
            case 13:
                resetProgressBars();

                break;

            case 11:
                if (viewModel.getGameModel().flags == 1) {
                    handler = ThreadManager.getInstance().mainExecutor;
                    Runnable scoreUpdater = new ScoreUpdater(this);
                    handler.handler.post(scoreUpdater);

                } else {
                    handler = ThreadManager.getInstance().mainExecutor;
                    Runnable hintTextUpdater = new HintTextUpdater(this);
                    handler.handler.post(hintTextUpdater);
                }
                break;

            case 14:
                // The time's-up message stays for 2500 ms and asks players to say MORE to play
                // again.
                ArrayList<String> textTitle = new ArrayList<>(Arrays.asList("Time's up!"));
                GameMessageBehavior behavior = new GameMessageBehavior(
                        textTitle,
                        "<font color=#A6A9B1>Say</font> <font color=#1A1D2F>MORE</font> <font color=#A6A9B1>to play again</font>",
                        true, 2500, null, null);
                showInfo(behavior);
                break;
            case 16:
                if (viewModel.getPreviousGameState() <= 0) {
                    showStartPrompt();
                } else {
                    showReplayPrompt();
                }
                break;
            case 15:
                messageLayout.setVisibility(View.VISIBLE);
                resetProgressBars();
                messageText.setText("Jump in on the next word \uD83D\uDE09");

                break;
            case 4:
                showReplayPrompt();
                break;

            default:
                break;
        }
    }
    public boolean warningShown = false;
    /**
     * increment is the remaining time. The bar takes the warning color only when the time first
     * reaches the warning time or less, and the flag clears if the time rises above it again. With
     * a warning time of 5, ticks of 6, 5 and 4 color the bar only at 5.
     */
    public void updateWarningColor(int increment) {
        AppParamModel model = AppParamModel.getInstance();
        int duration = model.getHeadshotRoundTimerDuration();
        int endingTime = model.getHeadshotTimerEndingWarningTime();
        if (increment <= endingTime && !warningShown) {
            warningShown = true;
            timeBar.setBackgroundColor(0xFFFF006B);
        } else if (increment > endingTime && warningShown) {
            warningShown = false;
        }
    }
    /**
     * For other players, the title and body name the guesser and the target word is passed as the
     * message id. On the guesser's device, the title is built from "YOUR" and the answer is
     * replaced by a generic line. The intro lasts 2000 ms.
     */
    public void showTurnIntro(boolean deviceUserIsTarget) {
        String title = "";
        String bodyText = "";
        String id = "";
        if (!deviceUserIsTarget) {
            String guesserName = viewModel.getGameModel().getGuesserName();
            title = Utils.concatPair(guesserName, "");
            bodyText = Utils.concatThreeDup("Help ", guesserName, " guess who they are without saying the answer");
            id = viewModel.getGameModel().getTargetWord();
        } else {
            title = "YOUR";
            bodyText = "Guess who you are by getting hints from everyone else";
            id = "Guess who you are!";
        }

        title = Utils.concatThreeDup("",title," turn!");
        ArrayList<String> textTitle = new ArrayList<>();
        textTitle.add(title);
        textTitle.add(bodyText);
        GameMessageBehavior behavior = new GameMessageBehavior(textTitle,
                id, false, 2000, null, new GameMessageBehavior.IGameMessageIntroCompleteDelegate() {
            @Override
            public void OnIntroCompleted() {
                // After the intro, only the guesser applies the current round's filter, and only
                // when round data exists.
                HeadshotGame headshotGameModel = (viewModelOf(HeadshotPresenter.this)).getGameModel();
                if (headshotGameModel.isGuesser()) {
                    HeadshotRoundData turn = headshotGameModel.turn;
                    if (turn != null) {
                        headshotGameModel.handleFilter(turn.getFilter());
                    }


                }
            }
        });
        showInfo(behavior);
    }
}
