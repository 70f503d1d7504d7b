/*
 * Shares content to Snapchat through the Snap Creative Kit: a video file becomes video content, a
 * File payload becomes photo content, and anything else opens the live camera. The title and
 * caption are attached to whichever content was built, and the kit's completion callback reports
 * SUCCESS or FAILURE to SharingRegistry under the target's value. A missing current activity is
 * reported as FAILURE before the kit is touched.
 */
package app.share.handler;

import android.app.Activity;

import com.draviria.joyride.activities.BaseFullScreenActivity;
import com.snapchat.kit.sdk.SnapCreative;
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitApi;
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitCompletionCallback;
import com.snapchat.kit.sdk.creative.api.SnapCreativeKitSendError;
import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.snapchat.kit.sdk.creative.exceptions.SnapVideoLengthException;
import com.snapchat.kit.sdk.creative.media.SnapMediaFactory;
import com.snapchat.kit.sdk.creative.media.SnapPhotoFile;
import com.snapchat.kit.sdk.creative.media.SnapVideoFile;
import com.snapchat.kit.sdk.creative.models.SnapContent;
import com.snapchat.kit.sdk.creative.models.SnapLiveCameraContent;
import com.snapchat.kit.sdk.creative.models.SnapPhotoContent;
import com.snapchat.kit.sdk.creative.models.SnapVideoContent;

import java.io.File;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.share.ShareResult;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.content.BaseShareContent;
import app.support.AppUtils;

public class SnapchatShareHandler extends ShareTarget {

    public SharePlatform target = null;
    public BaseFullScreenActivity activity = null;
    public SnapMediaFactory snapMediaFactory = null;
    public SnapCreativeKitApi snapCreativeKitApi = null;

    @Override
    public boolean isAvailable() {
        return JoyrideUtils.isPackageInstalled(SharePlatform.Snapchat.getValue(), false);
    }


    @Override
    public void share(final BaseShareContent shareData, final SharePlatform target) {
        this.target = target;
        Activity currentActivity = AppUtils.getCurrentActivity();
        // The activity field is updated only for a BaseFullScreenActivity. The current activity
        // is what is passed to SnapCreative.
        if (currentActivity instanceof BaseFullScreenActivity) {
            activity = (BaseFullScreenActivity) currentActivity;
        }
        // instanceof is false for null, so in this case the activity field keeps its previous
        // value before the failure is reported.
        if (currentActivity == null) {
            SharingRegistry.getInstance().onShareFinished(target.getValue(), ShareResult.FAILURE);
            return;
        }
        // Factory and API are fetched for the current activity on every share and kept in the
        // fields.
        snapMediaFactory = SnapCreative.getMediaFactory(currentActivity);
        snapCreativeKitApi = SnapCreative.getApi(currentActivity);
        SnapContent mediaContent = null;
        try {
            // Video takes precedence over a file; a file is used only when getData returns a File,
            // and a null result from the factory leaves the content unset until the live-camera
            // fallback.
            if (shareData.hasVideo()) {
                File file = shareData.getVideoFile();
                final SnapVideoFile snapVideoFile = snapMediaFactory.getSnapVideoFromFile( file );
                if(snapVideoFile != null) {
                    mediaContent = new SnapVideoContent(snapVideoFile);
                }
            } else if (shareData.hasFile()) {
                Object data = shareData.getData();
                if (data instanceof File) {
                    final SnapPhotoFile snapPhotoFile = snapMediaFactory.getSnapPhotoFromFile((File) data);
                    if(snapPhotoFile != null) {
                        mediaContent = new SnapPhotoContent(snapPhotoFile);
                    }
                }
            }
            if(mediaContent == null){
                mediaContent = new SnapLiveCameraContent();
            }
        } catch (SnapMediaSizeException | SnapVideoLengthException e) {
            ThreadManager.getInstance().mainExecutor.handler.post(new VideoTooLongToast(this));
            mediaContent = new SnapLiveCameraContent();
        }finally {
            if(mediaContent == null){
                mediaContent = new SnapLiveCameraContent();
            }
        }

        String title = shareData.getTitle(target);
        String caption = shareData.getCaption(target);
        // The caption serves both as the attachment URL and, after the title and a space, as the
        // caption text.
        mediaContent.setAttachmentUrl(caption);
        mediaContent.setCaptionText(title+" "+caption);
        snapCreativeKitApi.sendWithCompletionHandler(mediaContent, new SnapCreativeKitCompletionCallback() {

            @Override
            public void onSendFailed(SnapCreativeKitSendError snapCreativeKitSendError) {
                SharingRegistry.getInstance().onShareFinished(target.getValue(), ShareResult.FAILURE);
            }

            @Override
            public void onSendSuccess() {
                SharingRegistry.getInstance().onShareFinished(target.getValue(), ShareResult.SUCCESS);
            }


        });

    }

}
