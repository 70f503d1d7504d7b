/*
 * Closes the select-contacts dialog when Back is released. onKey reacts only to an ACTION_UP event
 * with KEYCODE_BACK: it calls SelectContactsDialog.dismissAndLog and returns true, so the event
 * counts as handled. Any other key or action returns false.
 */
package app.invite.contacts;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final SelectContactsDialog dialog;

    public BackKeyListener(SelectContactsDialog selectContactsDialog) {
        this.dialog = selectContactsDialog;
    }

    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        SelectContactsDialog.dismissAndLog(this.dialog);
        return true;
    }
}
