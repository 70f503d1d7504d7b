package app.share.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.Utility;
import com.facebook.share.Sharer;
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
import app.share.content.ShareContent2;
import app.support.AppUtils;

/**
 * Posts to the user's own feed after Facebook login instead of opening the share dialog.
 */
public class FacebookWallShareTarget extends FacebookShareTarget {
    @Override
    public void share(final ShareContent2 shareData, SharePlatform shareTarget) {
        this.shareType = shareTarget;
        Activity currentActivity = AppUtils.getCurrentActivity();
        if (currentActivity instanceof BaseFullScreenActivity) {
            BaseFullScreenActivity baseFullScreenActivity = (BaseFullScreenActivity) currentActivity;
        }
        FBLoginStatusListener listener = new FBLoginStatusListener() {
            @Override
            public void onLoggedIn() {
                // Same priority as the dialog path: video, then file, then link. The share result
                // is reported later by the shareContent callback, not here.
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
        // The login callback is registered before any login starts, so a login begun from the
        // dialog reaches the listener.
        k.j.z.i.a().a(ShareManager.getInstance().callbackManager, new LoginCallback(this, listener));
        // Without a current token, the login prompt is posted to the main thread. With one, the
        // share starts at once.
        if (AccessToken.k() == null) {
            ThreadManager.getInstance().mainExecutor.handler.post(new LoginDialogTask(this, listener));
        } else {
            listener.onLoggedIn();
        }
    }

    @Override
    public void shareContent(ShareContent shareContent) {
        // Reports every outcome under FacebookWall. Only success also posts a notification.
        FacebookCallback<Sharer.a> callback = new FacebookCallback<Sharer.a>() {
            @Override
            public void onSuccess(Sharer.a result) {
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
        k.j.b0.a shareApi = new k.j.b0.a(shareContent);
        AccessToken token;
        boolean canShare;
        if (shareApi.c != null && (token = AccessToken.k()) != null) {
            Set<String> permissions = token.e();
            if (permissions != null) {
                permissions.contains("publish_actions");
            }
            canShare = true;
        } else {
            canShare = false;
        }
        // Without content or a current token, nothing is posted and FAILURE is reported through
        // onError.
        if (!canShare) {
            p0.a.a.a.a.b("error", "Insufficient permissions for sharing content via Api.");
            callback.onError(new FacebookException("Insufficient permissions for sharing content via Api."));
        } else {
            ShareContent content = shareApi.c;
            try {
                if (p0.a.a.a.a.e_3 == null) {
                    p0.a.a.a.a.e_3 = new k.j.b0.g.f(null);
                }
                p0.a.a.a.a.a(content, p0.a.a.a.a.e_3);
            } catch (FacebookException e) {
                p0.a.a.a.a.a(callback, (Exception) e);
                return;
            }
            // Link content becomes one POST to the feed path with message, link, picture, name,
            // description and ref.
            if (content instanceof ShareLinkContent) {
                ShareLinkContent linkContent = (ShareLinkContent) content;
                k.j.b0.e feedCallback = new k.j.b0.e(shareApi, callback);
                Bundle bundle = new Bundle();
                shareApi.a(bundle, linkContent);
                bundle.putString("message", shareApi.a_4);
                bundle.putString("link", Utility.b(linkContent.a()));
                bundle.putString("picture", Utility.b(linkContent.h()));
                bundle.putString("name", linkContent.g());
                bundle.putString("description", linkContent.f());
                bundle.putString("ref", linkContent.d());
                new GraphRequest(AccessToken.k(), shareApi.a("feed"), bundle, k.j.i.POST, feedCallback).c();
            } else if (content instanceof SharePhotoContent) {
                SharePhotoContent photoContent = (SharePhotoContent) content;
                k.j.y.u pendingCount = new k.j.y.u<>(0);
                AccessToken currentToken = AccessToken.k();
                ArrayList<GraphRequest> requests = new ArrayList<>();
                ArrayList results = new ArrayList<>();
                ArrayList errors = new ArrayList<>();
                k.j.b0.d photoCallback = new k.j.b0.d(shareApi, results, errors, pendingCount, callback);
                try {
                    // Builds one upload request per photo. A photo with neither a bitmap nor a URI
                    // is skipped.
                    for (SharePhoto photo : photoContent.f()) {
                        Bundle bundle;
                        try {
                            bundle = shareApi.a(photo, photoContent);
                        } catch (JSONException e) {
                            p0.a.a.a.a.a(callback, e);
                            return;
                        }
                        Bitmap bitmap = photo.c();
                        Uri uri = photo.e();
                        String caption = photo.d();
                        // A photo without its own caption uses the same message value as link
                        // posts.
                        if (caption == null) {
                            caption = shareApi.a_4;
                        }
                        if (bitmap != null) {
                            requests.add(GraphRequest.a(currentToken, shareApi.a("photos"), bitmap, caption, bundle, photoCallback));
                        } else if (uri != null) {
                            requests.add(GraphRequest.a(currentToken, shareApi.a("photos"), uri, caption, bundle, photoCallback));
                        }
                    }
                    // The count is raised by the full total before any request starts, so it
                    // already holds every pending upload when the first one finishes.
                    pendingCount.a = ((Integer) pendingCount.a).intValue() + requests.size();
                    for (GraphRequest request : requests) {
                        request.c();
                    }
                } catch (FileNotFoundException e) {
                    p0.a.a.a.a.a(callback, e);
                }
            } else if (content instanceof ShareVideoContent) {
                ShareVideoContent videoContent = (ShareVideoContent) content;
                try {
                    k.j.b0.g.p.a(videoContent, shareApi.b, callback);
                } catch (FileNotFoundException e) {
                    p0.a.a.a.a.a(callback, e);
                }
            } else if (content instanceof ShareOpenGraphContent) {
                ShareOpenGraphContent graphContent = (ShareOpenGraphContent) content;
                k.j.b0.b actionCallback = new k.j.b0.b(shareApi, callback);
                ShareOpenGraphAction action = graphContent.f();
                Bundle bundle = action.a();
                shareApi.a(bundle, graphContent);
                if (!Utility.b(shareApi.a_4)) {
                    bundle.putString("message", shareApi.a_4);
                }
                k.j.b0.c stageCallback = new k.j.b0.c(shareApi, bundle, action, actionCallback, callback);
                shareApi.a(new k.j.b0.f(shareApi, bundle), stageCallback);
            }
        }
    }

    public static String getTag() {
        return "k.a.a.q2.c.f.f";
    }
}
