/*
 * Runs when start is chosen on the instructions popup. It passes false to the loadChallenges
 * result consumer if one is set, marks the fragment's start as requested and starts the game. It
 * then logs a start click with the game's name and the fragment's social-challenge and
 * welcome-practice values.
 */
package app.playground.challenge;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import app.playground.flow.PlaygroundBiEvents;
import app.playground.popup.PlaygroundManagerHolder;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.playground.models.PlaygroundGame;

public final class StartGameRunnable implements Runnable {
    public final PlaygroundGame $game;
    public final PlaygroundGameFragment $presenter;

    public StartGameRunnable(PlaygroundGame playgroundGame, FragmentActivity fragmentActivity, PlaygroundGameFragment playgroundGameFragment, PlaygroundManagerHolder playgroundManagerHolder) {
        this.$game = playgroundGame;
        this.$presenter = playgroundGameFragment;
    }

    @Override
    public final void run() {
        Consumer<Boolean> consumer = Utils.getFlow("AppManager.getInstance()").loadChallenges.resultConsumer;
        // The consumer is optional. When it is absent, only the start and logging steps run.
        if (consumer != null) {
            consumer.accept(false);
        }
        // The flag is set before startGame, so it is already true while that call runs.
        this.$presenter.startRequested = true;
        this.$presenter.startGame();
        PlaygroundBiEvents playgroundBiEvents = AppManager.getInstance().getRetentionHelper().playgroundBiEvents;
        String gameDisplayName = this.$game.getGameDisplayName();
        PlaygroundGameFragment playgroundGameFragment = this.$presenter;
        // The click is tagged instructions_popup/start, the same shape as the cancel log but with
        // a different action.
        playgroundBiEvents.logGenericClick("instructions_popup", "start", gameDisplayName, playgroundGameFragment.socialChallenge, playgroundGameFragment.isWelcomePractice());
    }
}
