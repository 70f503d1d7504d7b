/*
 * Dialog key listener that marks every key event as handled, so the dialog that installs it,
 * OnboardingDialog, cannot be closed with back.
 */
package app.popup;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BlockKeyListener implements DialogInterface.OnKeyListener {
    public BlockKeyListener(OnboardingDialog dismissListener) {
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Consumes every key, including back
        return true;
    }
}
