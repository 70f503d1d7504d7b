/*
 * Click handler that opens the leaderboard for the first entry of the fragment's singleGames, then
 * logs a header click with that game's display name.
 */
package app.playground.challenge;

import android.view.View;

import com.draviria.joyride.AppManager;

import kotlin.jvm.internal.Intrinsics;

public final class FirstGameClickListener implements View.OnClickListener {
    public final LpPlaygroundFragment fragment;

    public FirstGameClickListener(LpPlaygroundFragment challengesFragment) {
        this.fragment = challengesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // On an empty list the click does nothing: no leaderboard and no analytics event.
        if (!this.fragment.singleGames.isEmpty()) {
            LpPlaygroundFragment challengesFragment = this.fragment;
            // Index 0 is read twice, once to show the leaderboard and once to log.
            challengesFragment.showLeaderboard(challengesFragment.singleGames.get(0));
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
            appManager.getRetentionHelper().playgroundBiEvents.logLeaderboardHeaderClick(challengesFragment.singleGames.get(0).getGameDisplayName());
        }
    }
}
