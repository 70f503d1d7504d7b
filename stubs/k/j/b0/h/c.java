// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): ShareDialog under the obfuscated name the code uses.
package k.j.b0.h;

import android.app.Activity;

import com.facebook.internal.DialogFeature;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public class c extends k.j.y.f<ShareContent, Sharer.a> {

    public c(Activity activity) {
        super(activity);
    }

    /** canShow: the native dialog needs the Facebook app. */
    public static boolean b(Class<? extends ShareContent> contentType) {
        return com.facebook.internal.DialogPresenter.canPresentNativeDialogWithFeature(c(contentType));
    }

    /** getFeature */
    public static DialogFeature c(Class<? extends ShareContent> contentType) {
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
