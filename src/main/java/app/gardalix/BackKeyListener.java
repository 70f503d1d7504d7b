/*
 * Dialog key listener that sends the back key to GardaLixFragment.handleBackKey on release and
 * leaves other keys unhandled.
 */
package app.gardalix;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final GardaLixFragment fragment;

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is the back key.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            GardaLixFragment.handleBackKey(this.fragment);
        }
        // Both press and release are consumed, so the dialog's default back handling never runs.
        return true;
    }

    public BackKeyListener(GardaLixFragment gardaLixFragment) {
        this.fragment = gardaLixFragment;
    }
}
