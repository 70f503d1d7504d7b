// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.DialogFeature;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /** The native dialog needs the Facebook app. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return com.facebook.internal.DialogPresenter.canPresentNativeDialogWithFeature(getFeature(contentType));
    }

    public static DialogFeature getFeature(Class<? extends ShareContent> contentType) {
        final String action;
        final int version;
        if (ShareLinkContent.class.isAssignableFrom(contentType)) {
            action = "com.facebook.platform.action.request.FEED_DIALOG";
            version = 20130618;
        } else if (SharePhotoContent.class.isAssignableFrom(contentType)) {
            action = "com.facebook.platform.action.request.FEED_DIALOG";
            version = 20140204;
        } else if (ShareVideoContent.class.isAssignableFrom(contentType)) {
            action = "com.facebook.platform.action.request.FEED_DIALOG";
            version = 20141028;
        } else {
            return null;
        }
        return new DialogFeature() {
            @Override
            public String getAction() {
                return action;
            }

            @Override
            public int getMinVersion() {
                return version;
            }
        };
    }
}
