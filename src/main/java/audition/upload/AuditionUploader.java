/*
 * Uploads an audition's video and thumbnail files to S3 and reports one combined result to an
 * AuditionFileUploadListener. upload builds a shared name from the current user's id and the
 * server time. It starts the video upload when a video file exists, then always starts the
 * thumbnail upload. Each upload's callback sets its flag and URL and calls notifyListener, which
 * reports success once both flags are set; the first failure is reported only once, guarded by the
 * failureReported flag.
 */
package audition.upload;

import com.draviria.joyride.audition.audition_creation.helper.AuditionFileUploadListener;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.io.File;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.Logger;
import app.quest.UserManager;
import app.util.Utils;

public final class AuditionUploader {
    public final File videoFile;
    public final File thumbnailFile;
    public final AuditionFileUploadListener listener;
    /**
     * Set by the thumbnail callback on a non-null response; together with videoUploaded it gates
     * the success report.
     */
    public boolean thumbnailUploaded = false;
    /**
     * Also set up front by upload when there is no video file, so that only the thumbnail has to
     * finish.
     */
    public boolean videoUploaded = false;
    /**
     * Guards the failure report so the listener hears of failure at most once, even if both
     * uploads fail.
     */
    public boolean failureReported = false;
    /**
     * Both URLs stay empty until their upload succeeds, so a failure report can carry an empty
     * string for a file that had not finished.
     */
    public String videoUrl;
    public String thumbnailUrl;

    private final IResponseListener thumbnailUploadResponseListener = new IResponseListener() {
        @Override
        public void success(Object response) {
            // A null response is ignored: the flag stays false and no report is made for this
            // upload.
            if (response != null) {
                AuditionUploader.this.thumbnailUploaded = true;
                AuditionUploader.this.thumbnailUrl = (String)response;
                AuditionUploader.notifyListener(AuditionUploader.this, true);
            }

        }

        @Override
        public void failure(Throwable error, String baseServiceResponse) {
            if (!AuditionUploader.this.failureReported) {
                AuditionUploader.this.failureReported = true;
                AuditionUploader.notifyListener(AuditionUploader.this, false);
            }

            // The error is logged on every failure, even after the listener has already been told.
            Logger.logException(error);
        }
    };

    private final IResponseListener videoUploadResponseListener = new IResponseListener() {
        @Override
        public void success(Object response) {
            if (response != null) {
                AuditionUploader.this.videoUploaded = true;
                AuditionUploader.this.videoUrl = (String)response;
                AuditionUploader.notifyListener(AuditionUploader.this, true);
            }

        }

        @Override
        public void failure(Throwable error, String baseServiceResponse) {
            if (!AuditionUploader.this.failureReported) {
                AuditionUploader.this.failureReported = true;
                AuditionUploader.notifyListener(AuditionUploader.this, false);
            }

            Logger.logException(error);
        }
    };

    public final void upload() {
        Object[] nameArgs = new Object[]{null, null};
        UserModel user = UserManager.getInstance().retrieveUser();
        nameArgs[0] = user.getUserIdAsString();
        nameArgs[1] = AppUtils.getServerTimeMillis();
        // E.g. user id "42" and server time 123456 give audition_42_123456, which names both the
        // video and the thumbnail.
        String fileName = Utils.formatChecked(nameArgs, nameArgs.length, "audition_%s_%d", "java.lang.String.format(format, *args)");
        if (videoFile != null) {
            Object[] videoPathArgs = new Object[]{"prod2", fileName};
            // With that name the video goes to audition/prod2/video/audition_42_123456.mp4.
            String serverLocationVideo = Utils.formatChecked(videoPathArgs, videoPathArgs.length, "audition/%s/video/%s.mp4", "java.lang.String.format(format, *args)");
            JoyrideUtils.uploadFileToS3(this.videoFile, serverLocationVideo, "video/mp4", this.videoUploadResponseListener);
        } else {
            this.videoUploaded = true;
        }

        Object[] thumbnailPathArgs = new Object[]{"prod2", fileName};
        String serverLocationThumbnail = Utils.formatChecked(thumbnailPathArgs, thumbnailPathArgs.length, "audition/%s/thumbnail/%s.jpg", "java.lang.String.format(format, *args)");
        JoyrideUtils.uploadFileToS3(this.thumbnailFile, serverLocationThumbnail, "image/jpeg", this.thumbnailUploadResponseListener);
    }

    // Reports success only once both files are uploaded; failures are reported right away.
    public static final void notifyListener(AuditionUploader uploader, boolean success) {
        if (success) {
            if (uploader.thumbnailUploaded && uploader.videoUploaded) {
                uploader.listener.onAuditionFileUploaded(true, uploader.videoUrl, uploader.thumbnailUrl);
            }
        } else {
            uploader.listener.onAuditionFileUploaded(false, uploader.videoUrl, uploader.thumbnailUrl);
        }
    }

    public AuditionUploader(File videoFile, File thumbNailFile, AuditionFileUploadListener listener) {
        this.videoFile = videoFile;
        this.thumbnailFile = thumbNailFile;
        this.listener = listener;
        this.videoUrl = "";
        this.thumbnailUrl = "";
    }
}
