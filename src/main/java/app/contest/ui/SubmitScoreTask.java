/*
 * Handles the submit-score choice on a playground game's exit popup. It logs a "submit_score"
 * exit-popup click with the contest id, game name, score and onboarding flag, then tells the
 * fragment to end the game. All values are read from the fragment when run executes.
 */
package app.contest.ui;

import androidx.fragment.app.FragmentActivity;

import app.contest.ContestPopupAnalytics;
import app.playground.popup.PlaygroundExitPopup;
import app.util.Utils;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;
import com.draviria.joyride.playground.models.PlaygroundGame;

public final class SubmitScoreTask implements Runnable {
    public final PlaygroundGame game;
    public final PlaygroundGameFragment fragment;

    public SubmitScoreTask(PlaygroundGame playgroundGame, FragmentActivity fragmentActivity, PlaygroundGameFragment playgroundGameFragment, PlaygroundExitPopup playgroundExitPopup) {
        this.game = playgroundGame;
        this.fragment = playgroundGameFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ContestEvent contest;
        ContestPopupAnalytics contestPopupAnalytics = Utils.getProvider("AppManager.getInstance()").analytics;
        ContestDetails contestDetails = this.fragment.contestDetails;
        // Stays 0 when no contest is attached to the fragment's details.
        long contestId = 0;
        if (!(contestDetails == null || (contest = contestDetails.getContest()) == null)) {
            contestId = contest.getContestId();
        }
        String gameDisplayName = this.game.getGameDisplayName();
        String scoreText = String.valueOf(this.fragment.score);
        ContestDetails contestDetails2 = this.fragment.contestDetails;
        // Looked up again on its own null path; a missing contest sends false as the onboarding
        // flag.
        ContestEvent contest2 = contestDetails2 != null ? contestDetails2.getContest() : null;
        contestPopupAnalytics.trackExitPopupClick("submit_score", contestId, gameDisplayName, scoreText, contest2 != null ? contest2.isOnboardingContest() : false);
        // Runs after tracking, so the event carries the score from before the game ends. If
        // tracking throws, endGame is not reached.
        this.fragment.endGame();
    }
}
