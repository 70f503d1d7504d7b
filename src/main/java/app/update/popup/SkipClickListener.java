/*
 * Skip-button listener that sets the manager's skipped flag, so checkLaunchPopup shows neither
 * optional popup again.
 */
package app.update.popup;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public final AppUpdateManager manager;

    public SkipClickListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.skipped = true;
    }
}
