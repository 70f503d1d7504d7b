/*
 * Runnable that, only while the match-making fragment is visible, hides its countdown timer and
 * tells its view model that no match was found.
 */
package app.battle.result;

import app.battle.viewmodel.MatchMakingViewModel;

public final class PeriodicRefreshTask implements Runnable {
    public final MatchMakingFragment fragment;

    @Override
    public final void run() {
        if (this.fragment.isVisible()) {
            this.fragment.hideCountDownTimer();
            MatchMakingViewModel battleViewModel3 = this.fragment.battleViewModel;
            // Without a view model, only the countdown is hidden.
            if (battleViewModel3 != null) {
                battleViewModel3.onMatchNotFound();
            }
        }
    }

    public PeriodicRefreshTask(MatchMakingFragment matchMakingFragment) {
        this.fragment = matchMakingFragment;
    }
}
