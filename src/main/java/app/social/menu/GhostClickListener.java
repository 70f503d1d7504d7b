/*
 * Click handler for the ghost control, which reports the click only while video calling is not
 * allowed.
 */
package app.social.menu;

import android.view.View;

import app.permission.prompt.PermissionManager;

public class GhostClickListener implements View.OnClickListener {

    public final SocialMenuAdapter presenter;

    public GhostClickListener(SocialMenuAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // When video calling is allowed, or no action listener is set, the click does nothing.
        if (!PermissionManager.getInstance().isVideoCallAllowed()) {
            if (presenter.actionClickListener != null) {
                presenter.actionClickListener.onGhostClickedWithoutPermission();
            }
        }
    }
}
