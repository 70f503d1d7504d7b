/*
 * Runs on the main handler and turns the friends map into a leaderboard response with the
 * fragment's toLeaderboardResponse, then applies it, but only while the fragment is visible.
 */
package app.playground.challenge;

import java.util.Map;

public final class FriendsPositionsUpdater implements Runnable {
    public final Map friendsMap;
    public final FriendsLeaderboardCallback owner;

    public FriendsPositionsUpdater(FriendsLeaderboardCallback friendsLeaderboardCallback, Map map) {
        this.owner = friendsLeaderboardCallback;
        this.friendsMap = map;
    }

    @Override
    public final void run() {
        // Visibility is checked when this runs, not when it was posted, so a result that arrives
        // after the fragment is hidden is dropped.
        if (this.owner.fragment.isVisible()) {
            PlaygroundLeaderboardFragment playgroundLeaderboardFragment = this.owner.fragment;
            playgroundLeaderboardFragment.applyResponse(playgroundLeaderboardFragment.toLeaderboardResponse(this.friendsMap));
        }
    }
}
