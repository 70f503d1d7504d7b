/*
 * View model for audio trivia that plays the current quiz's clip when the game leaves certain
 * states. On each state change it notes the old state, lets the base class update, then either
 * loads and starts a clip from the local mp3 or a resolved asset uri, or stops the player. The
 * single MediaPlayer field is shared by playback, clip duration and ending the game.
 */
package app.game.trivia;

import android.util.Log;
import android.media.MediaPlayer;
import android.net.Uri;

import com.draviria.joyride.game.model.AudioTriviaQuiz;
import com.draviria.joyride.game.model.AudioTriviaQuizBook;
import com.draviria.joyride.game.model.TriviaQuiz;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.alerts.FileUtils;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.domain.ServerEnvironment;
import app.download.AssetDownloadManager;
import app.download.AssetInfo;
import app.support.Logger;
import app.trivia.ui.TriviaGameViewModel;
import app.trivia.ui.cell.TriviaFragment;

/**
 * The AudioTriviaGameViewModel plays the audio clip of the current quiz and holds the methods to control the audio.
 * If the mp3 of the clip is not found at its file path, the local content uri of its asset is used instead.
 */
public class AudioTriviaGameViewModel extends TriviaGameViewModel {

	/**
	 * Holds at most one player: it is released and replaced for each clip and set to null after a
	 * failed load, so callers check it for null.
	 */
	public MediaPlayer mediaPlayer;

	public AudioTriviaGameViewModel(LaunchPadActivity activity, TriviaFragment fragment,
                                    GameType gameType) {
		super(activity, fragment, gameType);
	}

	/**
	 * Based on state of the Audio trivia game, perform an audio update on mediaPlayer
	 */
	@Override
	public void notifyGameStateChanged() {
		// Captured before the base call because that call may change gameState; every branch below
		// keys off the state before the change.
		short lastGameState = gameState;
		super.notifyGameStateChanged();
		// Only a previous state of 11 loads and plays a clip.
		if (lastGameState == 11) {
			AudioTriviaQuiz audioTriviaQuiz = (AudioTriviaQuiz) AudioTriviaQuizBook.getInstance().
					getQuizByQuizId(getQuizId());
			if(audioTriviaQuiz != null) {
				Uri fileLocation = FileUtils.getFileUri(audioTriviaQuiz.getClipId(),
						gameSession.gameType, AppEnvironment.instance.envType);
				// Path is the clip folder path plus separator, clip id and ".mp3"; a null folder
				// uri gives "", which does not exist, so the download fallback is tried.
				String path = fileLocation != null ? fileLocation.getPath() +
						FileUtils.separator + audioTriviaQuiz.getClipId() + ".mp3" : "";
				File file = new File(path);
				if(!file.exists()) {
					AssetDownloadManager downloadManager = JoyrideUtils.getOrCreateGameInfo(GameType.AudioTrivia,
							AppEnvironment.instance.envType);
					// The list holds only this quiz's clip id, so the loops below look for the
					// first quiz with that clip.
					List<String> clipIds = new ClipIdList(this, audioTriviaQuiz);

					ServerEnvironment environment = AppEnvironment.instance.envType;
					final List<AssetInfo> assets = new ArrayList<AssetInfo>();
					final List<TriviaQuiz> allQuizzes = AudioTriviaQuizBook.getInstance().getAllQuizzes();
					for (String clipId : clipIds) {
						for (TriviaQuiz quiz : allQuizzes) {
							if (quiz instanceof AudioTriviaQuiz) {
								if (((AudioTriviaQuiz) quiz).getClipId().equals(clipId)) {
									assets.add(new AssetInfo(((AudioTriviaQuiz) quiz).getAssetId(), ((AudioTriviaQuiz) quiz).getClipId(),
											AssetInfo.AssetPackingType.Downloadable, GameType.AudioTrivia));
									break;
								}
							}
						}
					}
					// Only the first asset is used; if its uri cannot be resolved the local path
					// is kept and may fail below.
					if(assets.size() > 0) {
						AssetInfo info = assets.get(0);
						Uri audioUri = downloadManager.resolveAssetUri(info.assetId, info, ".mp3");
						path = (audioUri != null) ? audioUri.toString() : path;
					}
				}
				try {
					// The previous player is released before a new one is made, so only one native
					// player is held.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(path);
					mediaPlayer.setVolume(1, 1);
					// prepare blocks until the source is ready, so start plays at once or any
					// error falls into the catch.
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
				catch (Exception e){
					// After a failed load the player is nulled, so getClipDuration returns 0 and
					// later stops are skipped.
					Logger.log(Log.INFO, "AudioTriviaGameViewModel",
							new StringBuilder(path).append(" : asset cannot be found").append(e.getMessage()).toString());
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
			else{
				Logger.log(Log.INFO, "AudioTriviaGameViewModel",
						new StringBuilder("Current quiz is coming null, currentQuizId: ").append(getQuizId()).toString());
			}
		}
		// A previous state of 12 or 19 stops playback without releasing the player, which is
		// released on the next clip load.
		if(lastGameState == 12) {
			//make sure mediaPlayer is stopped
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		}
		if(lastGameState == 19) {
			//make sure mediaPlayer is stopped
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		}
	}

	@Override
	public int getClipDuration() {
		// Duration comes from the prepared player, or 0 when no clip is loaded.
		return (mediaPlayer != null) ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public void endGame2(boolean showAd) {
		// Audio stops before the state moves to 26 and the view ends the game, with showAd stored
		// in paused2 first.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		this.paused2 = showAd;
		setGameState((short) 26);
		endGameAndUpdateView(showAd, true);
	}
}
