/*
 * Shares through the Facebook share dialog. share() records the platform in shareType, which the
 * helper methods read for the title and caption, and then picks video, photo or link content. Each
 * helper builds the SDK content object and passes it to shareContent(). shareContent() shows the
 * dialog and reports the outcome to SharingRegistry under the Facebook platform value. The photo
 * and video paths first copy the title and caption to the clipboard.
 */
package app.share.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.DialogFeature;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;

import java.io.File;

import app.battle.analytics.JoyrideUtils;
import app.notification.NotificationHandler;
import app.share.ShareManager;
import app.share.SharePlatform;
import app.share.ShareResult;
import app.share.SharingRegistry;
import app.share.content.BaseShareContent;
import app.support.AppUtils;

public class FacebookShareTarget extends ShareTarget {
    /**
     * Set on every share() call and null until then, so the share helpers read a meaningful
     * platform only after share() has run.
     */
    public SharePlatform shareType = null;

    @Override
    public boolean isAvailable() {
        // The target counts as available when the Facebook app package is installed.
        return JoyrideUtils.isPackageInstalled(SharePlatform.Facebook.getValue(), false);
    }

    public void shareLink(BaseShareContent shareData) {
        String caption = shareData.getCaption(this.shareType);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // The caption is parsed as the link URL, so the shared link is whatever text the caption
        // holds.
        builder.contentUrl = Uri.parse(caption);
        shareContent(new ShareLinkContent(builder, null));
    }

    public void shareVideo(BaseShareContent shareData) {
        // share() calls this only when hasVideo() is true. The file is exposed through the app's
        // FileProvider authority.
        Uri uriForFile = FileProvider.getUriForFile(AppUtils.getCurrentActivity(), "com.draviria.joyride.fileprovider", shareData.getVideoFile());
        String text = shareData.getTitle(this.shareType) + shareData.getCaption(this.shareType);
        ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
        videoBuilder.localUrl = uriForFile;
        ShareVideo video = videoBuilder.build();
        ShareVideoContent.Builder content = new ShareVideoContent.Builder();
        // The video is copied into a fresh builder through readFrom. The title and caption, joined
        // with no separator, become the content description.
        content.video = new ShareVideo.Builder().readFrom(video).build();
        content.contentDescription = text;
        ShareVideoContent videoContent = new ShareVideoContent(content, null);
        copyText(shareData, this.shareType);
        shareContent(videoContent);
    }

    @Override
    public void share(final BaseShareContent shareData, SharePlatform shareTarget) {
        this.shareType = shareTarget;
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof BaseFullScreenActivity) {
            BaseFullScreenActivity baseFullScreenActivity = (BaseFullScreenActivity) currentActivity;
        }
        boolean useVideoDialog = false;
        // Support for the video dialog is checked first with ShareDialog.canShow, and then through
        // the native dialog feature if that check fails.
        boolean canShow = ShareDialog.canShow(ShareVideoContent.class);
        if (!canShow) {
            DialogFeature feature = ShareDialog.getFeature(ShareVideoContent.class);
            boolean nativeAvailable = feature != null && p0.a.a.a.MediaShareHelpers.canPresentNativeDialog(feature);
            canShow = nativeAvailable;
        }

        if (canShow) {
            useVideoDialog = true;
        }
        // With dialog support the order is video, then file, then link. Without it the video is
        // skipped: content with both a video and a file is posted as a photo, and content with
        // only a video falls through to a link.
        if (useVideoDialog) {
            if (shareData.hasVideo()) {
                shareVideo(shareData);
            } else if (shareData.hasFile()) {
                sharePhoto(shareData);
            } else {
                shareLink(shareData);
            }
        } else if (shareData.hasFile()) {
            sharePhoto(shareData);
        } else {
            shareLink(shareData);
        }
    }

    public void sharePhoto(BaseShareContent shareData) {
        Uri uriForFile;
        SharePhoto photo;
        Bitmap bitmap;
        // The data object decides the photo source. A File becomes a content URI and a Bitmap is
        // used directly. Anything else leaves no photo, and the content is built with an empty
        // photo list.
        Object data = shareData.getData();
        if (data instanceof File) {
            uriForFile = FileProvider.getUriForFile(
                    AppUtils.getCurrentActivity(),
                    "com.draviria.joyride.fileprovider",
                    (File) data);
            bitmap = null;
        } else if (data instanceof Bitmap) {
            uriForFile = null;
            bitmap = (Bitmap) data;
        } else {
            uriForFile = null;
            bitmap = null;
        }
        if (uriForFile != null) {
            SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
            photoBuilder.imageUrl = uriForFile;
            photo = photoBuilder.build();
        } else if (bitmap != null) {
            SharePhoto.Builder photoBuilder2 = new SharePhoto.Builder();
            photoBuilder2.bitmap = bitmap;
            photo = photoBuilder2.build();
        } else {
            photo = null;
        }
        SharePhotoContent.Builder sharePhotoContentBuilder = new SharePhotoContent.Builder();
        if (photo != null) {
            sharePhotoContentBuilder.photos.add(new SharePhoto.Builder().readFrom(photo).build());
        }
        SharePhotoContent photoContent = sharePhotoContentBuilder.build();
        copyText(shareData, this.shareType);
        shareContent(photoContent);
    }

    public void shareContent(ShareContent shareContent) {
        // A new dialog and callback are created for each share. The callback is registered with
        // the shared ShareManager callbackManager, which must receive the activity result for the
        // callback to fire.
        ShareDialog dialog = new ShareDialog(AppUtils.getCurrentActivity());
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String tag = FacebookShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.Facebook.getValue(), ShareResult.SUCCESS);
            }

            @Override
            public void onCancel() {
                String tag = FacebookShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.Facebook.getValue(), ShareResult.CANCELLED);
            }

            @Override
            public void onError(FacebookException facebookException) {
                String tag = FacebookShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.Facebook.getValue(), ShareResult.FAILURE);
                "onError".concat(String.valueOf(facebookException.getMessage()));
            }
        };
        dialog.registerCallback(ShareManager.getInstance().callbackManager, callback);
        // Any exception from show() is turned into onError, so the registry records FAILURE
        // instead of the exception reaching the caller.
        try {
            dialog.show(shareContent);
        } catch (Exception e) {
            callback.onError(new FacebookException("For sanity. To be removed soon"));
        }
        // This notification runs right after show() returns or fails, so it is sent whatever the
        // user later does in the dialog.
        NotificationHandler.getInstance().sendImageNotification("Your link to share has been copied. You can directly paste and share with your friends", R.mipmap.ico_facebook);
    }

    public static String getTag() {
        return "k.a.a.q2.c.f.e";
    }
}
