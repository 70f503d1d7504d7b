/*
 * Runnable that dismisses the challenger countdown builder it holds; the controller installs it as
 * that builder's on-finished callback.
 */
package app.gameshow.guestinvite;

import app.popup.ChallengerTimerDialog.ChallengerTimerBuilder;

public class CloseDialogTask implements Runnable {
    public final ChallengerTimerBuilder dialog;

    public CloseDialogTask(GuestInviteController controller,
                           ChallengerTimerBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
