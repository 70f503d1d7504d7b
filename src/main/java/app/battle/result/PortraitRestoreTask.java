/*
 * Runnable that ends a battle: it cancels the session, signals the end of the battle to the view
 * model, then asks the activity for portrait orientation.
 */
package app.battle.result;

import android.app.Activity;

import app.battle.viewmodel.BattleViewModel;

public final class PortraitRestoreTask implements Runnable {
    public final BattleGameFragment host;

    @Override
    public final void run() {
        BattleViewModel battleViewModel = this.host.viewModel;
        if (battleViewModel != null) {
            // cancelSession runs before onBattleEnds, and each call is skipped if the host's view
            // model is null at that moment.
            battleViewModel.cancelSession();
        }
        battleViewModel = this.host.viewModel;
        if (battleViewModel != null) {
            battleViewModel.onBattleEnds();
        }
        Activity activity = this.host.getActivity();
        if (activity != null) {
            // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; nothing is changed when the fragment
            // has no activity.
            activity.setRequestedOrientation(1);
        }
    }

    public PortraitRestoreTask(BattleGameFragment battleGameFragment) {
        this.host = battleGameFragment;
    }
}
