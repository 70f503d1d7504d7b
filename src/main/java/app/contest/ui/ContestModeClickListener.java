/*
 * Shared click listener that, on any click, starts the discovery helper's purchase flow with id -1
 * and the source tag "contest_mode".
 */
package app.contest.ui;

import android.view.View;

import com.draviria.joyride.AppManager;

public final class ContestModeClickListener implements View.OnClickListener {
    public static final ContestModeClickListener instance = new ContestModeClickListener();

    public final void onClick(View view) {
        AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "contest_mode");
    }
}
