/*
 * Audio trivia game that uses the audio quiz book and, once the game is ready, starts any pending
 * audio asset downloads for the current server environment.
 */
package app.game.trivia;

import com.draviria.joyride.game.model.AudioTriviaQuizBook;

import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.download.AssetDownloadManager;
import app.trivia.ui.TriviaGame;

public class AudioTriviaMode extends TriviaGame {

    public AudioTriviaMode() {
        super();

        // Set after the base constructor so the type is AudioTrivia once construction ends.
        this.gameType = GameType.AudioTrivia;
    }

    @Override
    public void loadQuizBook() {
        // The quiz book is the shared audio singleton, the same one the view model searches for
        // clips.
        quizBook = AudioTriviaQuizBook.getInstance();
    }

    @Override
    public void onGameReady() {
        // The base ready step runs first, then pending downloads start from the AudioTrivia
        // download manager for the current environment.
        super.onGameReady();
        //make sure pending downloads are completed
        AssetDownloadManager downoloader = JoyrideUtils.getOrCreateGameInfo(GameType.AudioTrivia, AppEnvironment.instance.envType);
        downoloader.downloadPending();
    }

    @Override public String getGameTypeId() {
       return "5";
    }

}
