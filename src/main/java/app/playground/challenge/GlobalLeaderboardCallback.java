/*
 * Receives the global leaderboard response and logs it at level 3 under the fragment's tag. It
 * then posts a GlobalLeaderboardUpdater to the main executor's handler so the fragment is updated
 * there.
 */
package app.playground.challenge;

import app.concurrent.ThreadManager;
import app.support.Logger;

import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class GlobalLeaderboardCallback extends Lambda implements Function1 {
    public final PlaygroundLeaderboardFragment fragment;

    public GlobalLeaderboardCallback(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        super(1);
        this.fragment = playgroundLeaderboardFragment;
    }

    @Override
    public Object invoke(Object response) {
        // A null response is not filtered: it is logged and posted as it is.
        PlaygroundLeaderboardResponse playgroundLeaderboardResponse = (PlaygroundLeaderboardResponse) response;
        Logger.log(3, this.fragment.logTag, "fetchUserLeaderBoardGlobal(): response -> " + playgroundLeaderboardResponse);
        // The fragment is not updated in this callback. Applying the response waits for the posted
        // runnable.
        ThreadManager.getInstance().mainExecutor.handler.post(new GlobalLeaderboardUpdater(this, playgroundLeaderboardResponse));
        return Unit.INSTANCE;
    }
}
