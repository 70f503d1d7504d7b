// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): AppInviteDialog; Result is its result.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {

    public AppInviteDialog(Activity activity) {
        super(activity);
    }

    public static final class Result {
        public final Bundle bundle;

        public Result(Bundle data) {
            this.bundle = data;
        }
    }
}
