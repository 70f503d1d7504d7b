package app.onboarding.subscription;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.permission.prompt.PermissionManager;

/**
 * The back key dismisses the dialog and shows suggested friends. Returning true consumes it;
 * other keys pass through. Key down and key up each arrive here; only the release runs this.
 */
public class OnboardingKeyListener implements DialogInterface.OnKeyListener {

    public final OnboardingSingleSubscriptionDialog dialog;


    public OnboardingKeyListener(OnboardingSingleSubscriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            PermissionManager.getInstance().showSuggestedFriends();
            dialog.dismiss();
        }
        return true;
    }
}
