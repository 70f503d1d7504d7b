/*
 * Runs when the instructions popup is cancelled. If a game is running, it asks the game fragment
 * to show its exit popup. It then tells the loadChallenges flow that the game ended and logs a
 * cancel click for the game.
 */
package app.playground.challenge;

import androidx.fragment.app.FragmentActivity;

import app.playground.flow.PlaygroundBiEvents;
import app.playground.popup.PlaygroundManagerHolder;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.playground.models.PlaygroundGame;

public final class CancelInstructionsRunnable implements Runnable {
    public final PlaygroundGame $game;
    public final PlaygroundGameFragment $presenter;

    public CancelInstructionsRunnable(PlaygroundGame playgroundGame, FragmentActivity fragmentActivity, PlaygroundGameFragment playgroundGameFragment, PlaygroundManagerHolder playgroundManagerHolder) {
        this.$game = playgroundGame;
        this.$presenter = playgroundGameFragment;
    }

    @Override
    public final void run() {
        // The exit popup appears only while gameRunning is true, but the game-ended notice and the
        // click log below run in both cases.
        if (this.$presenter.gameRunning) {
            this.$presenter.showExitPopup();
        }
        Utils.getFlow("AppManager.getInstance()").loadChallenges.onGameEnded();
        PlaygroundBiEvents playgroundBiEvents = AppManager.getInstance().getRetentionHelper().playgroundBiEvents;
        String gameDisplayName = this.$game.getGameDisplayName();
        PlaygroundGameFragment playgroundGameFragment = this.$presenter;
        // The click is tagged instructions_popup/cancel and carries the game's display name plus
        // the fragment's social-challenge and welcome-practice values.
        playgroundBiEvents.logGenericClick("instructions_popup", "cancel", gameDisplayName, playgroundGameFragment.socialChallenge, playgroundGameFragment.isWelcomePractice());
    }
}
