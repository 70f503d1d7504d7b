/*
 * Runs on the main handler when there is no Facebook access token and asks the user, in an alert
 * dialog, to log in. Yes starts a login with the publish_actions permission, and its result
 * reaches the listener through LoginCallback. No reports a cancel to the listener directly.
 */
package app.share.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.facebook.login.LoginManager;

import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.social.share.FBLoginStatusListener;

import java.util.Arrays;

import app.support.AppUtils;

public class LoginDialogTask implements Runnable {
    public final FBLoginStatusListener listener;

    public LoginDialogTask(FacebookWallShareTarget facebookWallShareTarget, FBLoginStatusListener fBLoginStatusListener) {
        this.listener = fBLoginStatusListener;
    }

    @Override
    public void run() {
        final BaseFullScreenActivity baseFullScreenActivity;
        Activity currentActivity = AppUtils.getCurrentActivity();
        // Nothing is shown unless the current activity is a BaseFullScreenActivity. In that case
        // the listener is never called, so the share records no result.
        if (!(currentActivity instanceof BaseFullScreenActivity) || (baseFullScreenActivity = (BaseFullScreenActivity) currentActivity) == null) {
            return;
        }
        // On Lollipop and later, the device default dialog theme is applied.
        AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(baseFullScreenActivity, android.R.style.Theme_DeviceDefault_Dialog) : new AlertDialog.Builder(baseFullScreenActivity);
        builder.setTitle("FacebookSection Login").setMessage("Please login with FacebookSection for seamless experience").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The login result goes to the LoginManager callback that share() registered
                // before posting this task.
                LoginManager.getInstance().logInWithPublishPermissions(baseFullScreenActivity, Arrays.asList("publish_actions"));
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                LoginDialogTask.this.listener.onLoginCancel();
            }
        }).setIcon(android.R.drawable.ic_menu_share).show();
    }
}
