/*
 * Handles the server reply to a playground score submission. If a response arrived and the
 * fragment has a view model, it asks the view model to refresh challenges for the game's genre
 * with the fragment's current score. It then posts a ScoreSubmitRunnable to the main handler to
 * finish the round.
 */
package app.playground.challenge;

import app.challenge.ChallengeRefreshViewModel;
import app.concurrent.ThreadManager;

import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ScoreSubmitCallback extends Lambda implements Function1 {
    public final PlaygroundGameFragment presenter;

    public ScoreSubmitCallback(PlaygroundGameFragment playgroundGameFragment) {
        super(1);
        this.presenter = playgroundGameFragment;
    }

    @Override
    public Object invoke(Object result) {
        PlaygroundLeaderboardResponse playgroundLeaderboardResponse = (PlaygroundLeaderboardResponse) result;
        // The message is built but never logged
        String logTag = this.presenter.logTag;
        String message = "submitPlaygroundScore(): response from server - " + playgroundLeaderboardResponse;
        // A null response skips only the refresh. The posted runnable below runs either way, so
        // the round-end step is still reached.
        if (playgroundLeaderboardResponse != null) {
            PlaygroundGameFragment playgroundGameFragment = this.presenter;
            ChallengeRefreshViewModel viewModel = playgroundGameFragment.viewModel;
            // With no view model, the challenge refresh is skipped as well.
            if (viewModel != null) {
                viewModel.refreshChallenges(playgroundGameFragment.getPlaygroundGame().getGenre(), this.presenter.score);
            }
        }
        // This post happens for every reply, and it comes after any refresh request.
        ThreadManager.getInstance().mainExecutor.handler.post(new ScoreSubmitRunnable(this));
        return Unit.INSTANCE;
    }
}
