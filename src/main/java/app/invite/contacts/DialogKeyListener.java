/*
 * Dismisses the key wall when the back key is released. Every other key and action returns false,
 * so the dialog's own handling still gets them.
 */
package app.invite.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final KeyWallFragment fragment;

    public DialogKeyListener(KeyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        KeyWallFragment.access$dismissWithAnalytics(this.fragment);
        // Returning true consumes the release, so the back press is handled only here.
        return true;
    }
}
