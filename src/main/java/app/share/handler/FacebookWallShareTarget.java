/*
 * Posts to the user's Facebook timeline through the Graph API instead of the share dialog. share()
 * first makes sure the user is logged in. With a current access token it shares at once; otherwise
 * LoginDialogTask asks the user to log in, and the LoginCallback registered on LoginManager
 * resumes the share through the same listener. The inherited shareVideo, sharePhoto and shareLink
 * helpers build the content and, through dynamic dispatch, reach the overridden shareContent().
 * shareContent() validates the content and sends the matching Graph request, and outcomes are
 * reported to SharingRegistry under the FacebookWall platform value.
 */
package app.share.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.Mutable;
import com.facebook.login.LoginManager;
import com.facebook.internal.Utility;
import com.facebook.share.FeedPostCallback;
import com.facebook.share.OpenGraphActionCallback;
import com.facebook.share.OpenGraphPostStep;
import com.facebook.share.OpenGraphStagingStep;
import com.facebook.share.PhotoUploadCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareContentValidation;
import com.facebook.share.internal.VideoUploader;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.draviria.joyride.R;
import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.draviria.joyride.social.share.FBLoginStatusListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;

import app.concurrent.ThreadManager;
import app.notification.NotificationHandler;
import app.share.ShareManager;
import app.share.SharePlatform;
import app.share.ShareResult;
import app.share.SharingRegistry;
import app.share.content.BaseShareContent;
import app.support.AppUtils;

public class FacebookWallShareTarget extends FacebookShareTarget {
    @Override
    public void share(final BaseShareContent shareData, SharePlatform shareTarget) {
        this.shareType = shareTarget;
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof BaseFullScreenActivity) {
            BaseFullScreenActivity baseFullScreenActivity = (BaseFullScreenActivity) currentActivity;
        }
        // This listener continues the share on both paths. It is called directly when the user is
        // already logged in, or later from LoginCallback or LoginDialogTask after the login
        // prompt.
        FBLoginStatusListener listener = new FBLoginStatusListener() {
            @Override
            public void onLoggedIn() {
                // Unlike the parent class, this path has no dialog-support check, so content with
                // a video always takes the video path.
                if (shareData.hasVideo()) {
                    shareVideo(shareData);
                } else if (shareData.hasFile()) {
                    sharePhoto(shareData);
                } else {
                    shareLink(shareData);
                }
                String tag = FacebookWallShareTarget.getTag();
            }

            @Override
            public void onLoginCancel() {
                String tag = FacebookWallShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.FacebookWall.getValue(), ShareResult.CANCELLED);
            }

            @Override
            public void onLoginError() {
                String tag = FacebookWallShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.FacebookWall.getValue(), ShareResult.FAILURE);
            }
        };
        // A LoginCallback is registered on every share() call before any login starts, so a result
        // from the login prompt reaches this call's listener.
        LoginManager.getInstance().registerCallback(ShareManager.getInstance().callbackManager, new LoginCallback(this, listener));
        if (AccessToken.getCurrentAccessToken() == null) {
            // The prompt is posted to the main handler because it builds and shows a dialog.
            ThreadManager.getInstance().mainExecutor.handler.post(new LoginDialogTask(this, listener));
        } else {
            listener.onLoggedIn();
        }
    }

    @Override
    public void shareContent(ShareContent shareContent) {
        // On success the user gets a notification and SUCCESS is recorded; cancel records
        // CANCELLED and error records FAILURE, all under FacebookWall.
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String tag = FacebookWallShareTarget.getTag();
                NotificationHandler.getInstance().sendImageNotification("Your link is shared successfully", R.mipmap.ico_facebook);
                SharingRegistry.getInstance().onShareFinished(SharePlatform.FacebookWall.getValue(), ShareResult.SUCCESS);
            }

            @Override
            public void onCancel() {
                String tag = FacebookWallShareTarget.getTag();
                SharingRegistry.getInstance().onShareFinished(SharePlatform.FacebookWall.getValue(), ShareResult.CANCELLED);
            }

            @Override
            public void onError(FacebookException facebookException) {
                String tag = FacebookWallShareTarget.getTag();
                "onError".concat(String.valueOf(facebookException.getMessage()));
                SharingRegistry.getInstance().onShareFinished(SharePlatform.FacebookWall.getValue(), ShareResult.FAILURE);
            }
        };
        // Posts directly through the Graph API; needs content and a logged-in user
        ShareApi shareApi = new ShareApi(shareContent);
        AccessToken token;
        boolean canShare;
        // The share goes ahead only when there is content and a current access token. Otherwise
        // onError gets the permissions message and nothing is sent.
        if (shareApi.shareContent != null && (token = AccessToken.getCurrentAccessToken()) != null) {
            Set<String> permissions = token.getPermissions();
            if (permissions != null) {
                permissions.contains("publish_actions");
            }
            canShare = true;
        } else {
            canShare = false;
        }
        if (!canShare) {
            p0.a.a.a.MediaShareHelpers.logShareResult("error", "Insufficient permissions for sharing content via Api.");
            callback.onError(new FacebookException("Insufficient permissions for sharing content via Api."));
        } else {
            ShareContent content = shareApi.shareContent;
            try {
                // The API validator is created once, cached in the static field and reused by
                // later shares.
                if (p0.a.a.a.MediaShareHelpers.apiShareValidator == null) {
                    p0.a.a.a.MediaShareHelpers.apiShareValidator = new ShareContentValidation.ApiValidator();
                }
                p0.a.a.a.MediaShareHelpers.validateShare(content, p0.a.a.a.MediaShareHelpers.apiShareValidator);
            } catch (FacebookException e) {
                p0.a.a.a.MediaShareHelpers.reportShareError(callback, (Exception) e);
                return;
            }
            // Each content type has its own upload path; a content type that matches none of the
            // branches sends nothing.
            if (content instanceof ShareLinkContent) {
                ShareLinkContent linkContent = (ShareLinkContent) content;
                // Link content becomes a single POST to the feed edge. The common parameters and
                // the message are sent together with the link, image, title, description and ref
                // taken from the content.
                FeedPostCallback feedCallback = new FeedPostCallback(shareApi, callback);
                Bundle bundle = new Bundle();
                shareApi.addCommonParameters(bundle, linkContent);
                bundle.putString("message", shareApi.message);
                bundle.putString("link", Utility.uriToString(linkContent.getContentUrl()));
                bundle.putString("picture", Utility.uriToString(linkContent.getImageUrl()));
                bundle.putString("name", linkContent.getContentTitle());
                bundle.putString("description", linkContent.getContentDescription());
                bundle.putString("ref", linkContent.getRef());
                new GraphRequest(AccessToken.getCurrentAccessToken(), shareApi.getGraphPath("feed"), bundle, HttpMethod.POST, feedCallback).executeAsync();
            } else if (content instanceof SharePhotoContent) {
                SharePhotoContent photoContent = (SharePhotoContent) content;
                // pendingCount, results and errors are shared with photoCallback, which receives
                // every upload response.
                Mutable pendingCount = new Mutable<>(0);
                AccessToken currentToken = AccessToken.getCurrentAccessToken();
                ArrayList<GraphRequest> requests = new ArrayList<>();
                ArrayList results = new ArrayList<>();
                ArrayList errors = new ArrayList<>();
                PhotoUploadCallback photoCallback = new PhotoUploadCallback(shareApi, results, errors, pendingCount, callback);
                try {
                    for (SharePhoto photo : photoContent.getPhotos()) {
                        Bundle bundle;
                        try {
                            // Building a photo's parameters can throw JSONException. That reports
                            // the error and abandons the share before any request has started.
                            bundle = shareApi.getSharePhotoCommonParameters(photo, photoContent);
                        } catch (JSONException e) {
                            p0.a.a.a.MediaShareHelpers.reportShareError(callback, e);
                            return;
                        }
                        Bitmap bitmap = photo.getBitmap();
                        Uri uri = photo.getImageUrl();
                        String caption = photo.getCaption();
                        // A photo without its own caption uses the ShareApi message.
                        if (caption == null) {
                            caption = shareApi.message;
                        }
                        // A bitmap is uploaded in preference to an image URL, and a photo with
                        // neither adds no request.
                        if (bitmap != null) {
                            requests.add(GraphRequest.newUploadPhotoRequest(currentToken, shareApi.getGraphPath("photos"), bitmap, caption, bundle, photoCallback));
                        } else if (uri != null) {
                            requests.add(GraphRequest.newUploadPhotoRequest(currentToken, shareApi.getGraphPath("photos"), uri, caption, bundle, photoCallback));
                        }
                    }
                    // The pending count is raised by the number of requests before any request
                    // starts, so it already holds the total when the first response arrives. For
                    // example, three photos set the count to 3 before the three async uploads
                    // begin.
                    pendingCount.value = ((Integer) pendingCount.value).intValue() + requests.size();
                    for (GraphRequest request : requests) {
                        request.executeAsync();
                    }
                } catch (FileNotFoundException e) {
                    p0.a.a.a.MediaShareHelpers.reportShareError(callback, e);
                }
            } else if (content instanceof ShareVideoContent) {
                ShareVideoContent videoContent = (ShareVideoContent) content;
                try {
                    // The video is uploaded through VideoUploader to the ShareApi graph node, and
                    // the same callback receives the result.
                    VideoUploader.uploadAsync(videoContent, shareApi.graphNode, callback);
                } catch (FileNotFoundException e) {
                    p0.a.a.a.MediaShareHelpers.reportShareError(callback, e);
                }
            } else if (content instanceof ShareOpenGraphContent) {
                ShareOpenGraphContent graphContent = (ShareOpenGraphContent) content;
                OpenGraphActionCallback actionCallback = new OpenGraphActionCallback(shareApi, callback);
                ShareOpenGraphAction action = graphContent.getAction();
                // Open Graph content is posted in two steps. The action is staged first, and then
                // OpenGraphPostStep posts the action bundle with the common parameters and any
                // non-empty message.
                Bundle bundle = action.getBundle();
                shareApi.addCommonParameters(bundle, graphContent);
                if (!Utility.isNullOrEmpty(shareApi.message)) {
                    bundle.putString("message", shareApi.message);
                }
                OpenGraphPostStep stageCallback = new OpenGraphPostStep(shareApi, bundle, action, actionCallback, callback);
                shareApi.stageOpenGraphAction(new OpenGraphStagingStep(shareApi, bundle), stageCallback);
            }
        }
    }

    public static String getTag() {
        return "k.a.a.q2.c.f.f";
    }
}
