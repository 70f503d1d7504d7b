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
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;

import java.io.File;

import app.battle.analytics.JoyrideUtils;
import app.notification.NotificationHandler;
import app.share.ShareManager;
import app.share.SharePlatform;
import app.share.ShareResult;
import app.share.SharingRegistry;
import app.share.content.ShareContent2;
import app.support.AppUtils;

/**
 * Shares through the Facebook share dialog. shareType holds the platform from the latest share
 * call, and every helper reads it.
 */
public class FacebookShareTarget extends ShareTarget {
    public SharePlatform shareType = null;

    @Override
    public boolean isAvailable() {
        return JoyrideUtils.isPackageInstalled(SharePlatform.Facebook.getValue(), false);
    }

    public void shareLink(ShareContent2 shareData) {
        String caption = shareData.getCaption(this.shareType);
        ShareLinkContent.b builder = new ShareLinkContent.b();
        // The caption is used as the link itself, so it has to be a URL string.
        builder.a = Uri.parse(caption);
        shareContent(new ShareLinkContent(builder, null));
    }

    public void shareVideo(ShareContent2 shareData) {
        Uri uriForFile = FileProvider.getUriForFile(AppUtils.getCurrentActivity(), "com.draviria.joyride.fileprovider", shareData.getVideoFile());
        String text = shareData.getTitle(this.shareType) + shareData.getCaption(this.shareType);
        ShareVideo.b videoBuilder = new ShareVideo.b();
        videoBuilder.b = uriForFile;
        ShareVideo video = videoBuilder.build();
        ShareVideoContent.b content = new ShareVideoContent.b();
        content.i = new ShareVideo.b().readFrom(video).build();
        content.f = text;
        ShareVideoContent videoContent = new ShareVideoContent(content, null);
        // Title plus caption goes to the clipboard before the dialog opens, which matches the
        // copied-link notice posted in shareContent.
        copyText(shareData, this.shareType);
        shareContent(videoContent);
    }

    @Override
    public void share(final ShareContent2 shareData, SharePlatform shareTarget) {
        // Must be set first, because shareLink, shareVideo and sharePhoto all read shareType.
        this.shareType = shareTarget;
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof BaseFullScreenActivity) {
            BaseFullScreenActivity baseFullScreenActivity = (BaseFullScreenActivity) currentActivity;
        }
        boolean useVideoDialog = false;
        // Video is shared only when either check passes. Otherwise a file is shared as a photo and
        // anything else as a link, even when a video is present.
        boolean canShow = k.j.b0.h.c.b(ShareVideoContent.class);
        if (!canShow) {
            DialogFeature feature = k.j.b0.h.c.c(ShareVideoContent.class);
            // A null feature counts as not available.
            boolean nativeAvailable = feature != null && p0.a.a.a.a.a(feature);
            canShow = nativeAvailable;
        }

        if (canShow) {
            useVideoDialog = true;
        }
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

    public void sharePhoto(ShareContent2 shareData) {
        Uri uriForFile;
        SharePhoto photo;
        Bitmap bitmap;
        // A File is shared by content URI and a Bitmap is shared directly. Any other value yields
        // photo content with no photo.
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
            SharePhoto.b photoBuilder = new SharePhoto.b();
            photoBuilder.c = uriForFile;
            photo = photoBuilder.build();
        } else if (bitmap != null) {
            SharePhoto.b photoBuilder2 = new SharePhoto.b();
            photoBuilder2.b = bitmap;
            photo = photoBuilder2.build();
        } else {
            photo = null;
        }
        SharePhotoContent.b sharePhotoContentBuilder = new SharePhotoContent.b();
        if (photo != null) {
            sharePhotoContentBuilder.f.add(new SharePhoto.b().readFrom(photo).build());
        }
        SharePhotoContent photoContent = sharePhotoContentBuilder.build();
        copyText(shareData, this.shareType);
        shareContent(photoContent);
    }

    public void shareContent(ShareContent shareContent) {
        k.j.b0.h.c dialog = new k.j.b0.h.c(AppUtils.getCurrentActivity());
        // Every outcome is reported to SharingRegistry under the Facebook value.
        FacebookCallback<Sharer.a> callback = new FacebookCallback<Sharer.a>() {
            @Override
            public void onSuccess(Sharer.a result) {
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
        // Exceptions from show are turned into onError, so the registry still receives FAILURE.
        try {
            dialog.show(shareContent);
        } catch (Exception e) {
            callback.onError(new FacebookException("For sanity. To be removed soon"));
        }
        // Posted after show returns, whatever the outcome.
        NotificationHandler.getInstance().sendImageNotification("Your link to share has been copied. You can directly paste and share with your friends", R.mipmap.ico_facebook);
    }

    public static String getTag() {
        return "k.a.a.q2.c.f.e";
    }
}
