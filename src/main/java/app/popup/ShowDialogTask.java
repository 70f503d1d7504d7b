/*
 * Shows a prebuilt dialog through the builder's showWithAnimation when run, using the stored
 * cancelable flag with a final false argument.
 */
package app.popup;

import android.app.Activity;

import com.draviria.joyride.views.dialog.AnimatedDialog;

import app.support.AppUtils;

public class ShowDialogTask implements Runnable {
    public final SubscriptionOfferDialog.SubscriptionDialogBuilder builder;
    public final boolean cancelable;
    public final AnimatedDialog dialog;

    public ShowDialogTask(SubscriptionOfferDialog.SubscriptionDialogBuilder builder, boolean cancelable, AnimatedDialog dialog) {
        this.builder = builder;
        this.cancelable = cancelable;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The activity is looked up when the task runs, not when it is created, and is passed on
        // even if null.
        Activity activity = AppUtils.getCurrentActivity();
        builder.showWithAnimation(activity, cancelable, dialog, false);
    }
}
