/*
 * On a tap of the action button, calls the snackbar's a(3) and then hands the tap to the
 * notification's handleTapAndTrack, in that order.
 */
package app.notification;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;

public class SnackbarDismissListener implements View.OnClickListener {

    public final TSnackbar snackbar;
    public final InAppNotification.InAppNotificationBuilder holder;

    public SnackbarDismissListener(InAppNotification.InAppNotificationBuilder holder, TSnackbar snackbar) {
        this.holder = holder;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        this.snackbar.a(3);
        this.holder.notification.handleTapAndTrack();
    }
}
