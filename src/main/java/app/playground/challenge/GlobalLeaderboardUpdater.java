/*
 * Applies a global leaderboard response to the leaderboard fragment on the handler's thread, and
 * skips it if the fragment is no longer visible.
 */
package app.playground.challenge;

import com.draviria.joyride.playground.models.PlaygroundLeaderboardResponse;

public final class GlobalLeaderboardUpdater implements Runnable {
    public final PlaygroundLeaderboardResponse $response;
    public final GlobalLeaderboardCallback owner;

    public GlobalLeaderboardUpdater(GlobalLeaderboardCallback globalLeaderboardCallback, PlaygroundLeaderboardResponse playgroundLeaderboardResponse) {
        this.owner = globalLeaderboardCallback;
        this.$response = playgroundLeaderboardResponse;
    }

    @Override
    public final void run() {
        // Visibility is checked when the post runs, so a response that arrives after the fragment
        // is hidden is dropped rather than applied.
        if (this.owner.fragment.isVisible()) {
            this.owner.fragment.applyResponse(this.$response);
        }
    }
}
