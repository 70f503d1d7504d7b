/*
 * A click handler that closes the leaderboard fragment's dialog by sending the dialog a back
 * press.
 */
package app.playground.challenge;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final PlaygroundLeaderboardFragment fragment;

    public DismissDialogClickListener(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        this.fragment = playgroundLeaderboardFragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.fragment.getDialog();
        // When the fragment has no dialog, the click does nothing.
        if (dialog != null) {
            dialog.onBackPressed();
        }
    }
}
