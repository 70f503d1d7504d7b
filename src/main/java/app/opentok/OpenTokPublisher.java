package app.opentok;

import android.util.Log;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.opentok.interfaces.IPublishDelegate;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import app.battle.analytics.JoyrideUtils;
import app.overflow.OverflowViewModel;
import app.permission.prompt.PermissionManager;
import app.quest.UserManager;
import app.stream.stats.CameraCapturer;
import app.stream.stats.FrameRateRenderer;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.Logger;

public class OpenTokPublisher implements PublisherKit.PublisherListener {
    public IPublishDelegate delegate;
    public Publisher publisher;
    public CameraCapturer capturer;

    /**
     * Audio follows OverflowViewModel.micEnabled as it is at construction time. Later changes need
     * another setPublishAudio call.
     */
    public OpenTokPublisher(IPublishDelegate delegate) {
        this.delegate = delegate;
        this.capturer = CameraCapturer.getInstance();
        this.publisher = new Publisher.Builder(JoyrideApplication.instance)
                .capturer(capturer)
                .renderer(new FrameRateRenderer())
                .build();
        this.publisher.setPublishAudio(OverflowViewModel.micEnabled);
        this.publisher.setAudioFallbackEnabled(true);
        this.publisher.setPublisherListener(this);
    }

    public void startPublish(Session session) {

        GameShowManager gameShowManager =  GameShowManager.getInstance();

        // Publishing goes ahead only when the user is neither host nor playing, or when the call
        // platform for now is "app".
        if (!((!gameShowManager.isCurrentUserHost()
                && !gameShowManager.isCurrentUserPlaying())
                || gameShowManager.getCallPlatformForUser(AppUtils.getCurrentMillis()).equals("app"))) {
            return;
        }
        if (session != null) {
            Publisher newPublisher;
            UserModel userModel = UserManager.getInstance().getUserModel();
            // This runs before the copy at newPublisher, so each replacement publisher starts with
            // audio fallback disabled.
            publisher.setAudioFallbackEnabled(false);
            Logger.log(Log.INFO, "[TokBox][PublishH]", "startPublish server call: " + session.getSessionId());
            // The old session is unpublished only when its id differs from the new one, ignoring
            // case.
            if (publisher.getSession() != null && !publisher.getSession().getSessionId().equalsIgnoreCase(session.getSessionId())) {
                publisher.getSession().unpublish(publisher);
            }
            newPublisher = new Publisher.Builder(JoyrideApplication.instance)
                    .capturer(capturer)
                    .renderer(new FrameRateRenderer())
                    .build();
            newPublisher.setPublishAudio(OverflowViewModel.micEnabled);
            newPublisher.setAudioFallbackEnabled(publisher.getAudioFallbackEnabled());
            newPublisher.setPublisherListener(this);
            // The old publisher is destroyed only after the new one has copied its fallback
            // setting.
            publisher.destroy();
            publisher = newPublisher;
            this.publisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL);
            session.publish(this.publisher);
            // Preview override stays on while publishing, and stopPublish turns it off.
            capturer.setPreviewOverride(true);
            delegate.onPublish(this.publisher);
            logPublishEvent("startPublish", session.getSessionId(), userModel.getUserId(), null);
        }
    }

    /**
     * session.getSessionId() is read first, so a null session throws before the publisher check.
     */
    public void stopPublish(Session session) {
        String info = "stopPublish for session " + session.getSessionId();
        if (this.publisher != null) {
            session.unpublish(this.publisher);
            capturer.setPreviewOverride(false);
            UserModel userModel = UserManager.getInstance().getUserModel();
            logPublishEvent("stopPublish", this.publisher.getSession() != null ? this.publisher.getSession().getSessionId() : null,
                            userModel.getUserId(), null);
        }
    }


    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        String err = "";
        Logger.log(Log.INFO, "[TokBox][PublishH]", "publisher didFailWithError " +
                opentokError.getMessage() + " " +
                opentokError.getErrorCode() + " " + opentokError.getErrorDomain() + " " +
                ((opentokError.getException() != null) ? opentokError.getException().getMessage() : err));

        // Only these three error codes trigger cleanup, with true. Other errors are only logged.
        if ((opentokError.getErrorCode() == OpentokError.ErrorCode.PublisherWebRTCError) ||
                (opentokError.getErrorCode() == OpentokError.ErrorCode.PublisherInternalError) ||
                (opentokError.getErrorCode() == OpentokError.ErrorCode.SessionInternalError)) {
            delegate.onPublishCleanup(publisherKit, true);
        }
        UserModel userModel = UserManager.getInstance().getUserModel();
        logPublishEvent("failed",
                publisherKit.getSession() != null ? publisherKit.getSession().getSessionId() : err,
                userModel.getUserId(), opentokError.getMessage() + "-" + opentokError.getErrorCode() + "-" + opentokError.getErrorDomain());
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        if (publisherKit != null && publisherKit.getSession() != null) {
            Logger.log(Log.DEBUG, "[TokBox][PublishH]", "publishstreamCreated: " + publisherKit.getSession().getSessionId());
        }
        // The delegate hears about the new stream only when the publisher has a session. The event
        // is still logged, with an empty session id.
        if (publisherKit.getSession() != null) {
            this.delegate.onPublishStreamCreated(publisherKit);
        }
        UserModel userModel = UserManager.getInstance().getUserModel();
        logPublishEvent("published", publisherKit.getSession() == null ? "" : publisherKit.getSession().getSessionId(), userModel.getUserId(), null);
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        String info = "onStreamDestroyed for " + (((publisherKit == null) || (publisherKit.getSession() == null)) ? "null" : publisherKit.getSession().getSessionId());
        // Stream teardown always cleans up with false, unlike the error path above.
        this.delegate.onPublishCleanup(publisherKit, false);
        UserModel userModel = UserManager.getInstance().getUserModel();
        logPublishEvent("unPublished", publisherKit.getSession() == null ? "" : publisherKit.getSession().getSessionId(), userModel.getUserId(), "onStreamDestroyed");
    }

    public final void logPublishEvent(String eventName, String sessionId, long userId, String reason) {
        JoyrideUtils.sendVideoFlowNotification("publisher", eventName, sessionId, "" + userId, reason);
    }

    /**
     * The preview restarts only with video call permission, but the capturer flags are reset
     * either way.
     */
    public void resumePreview() {
        if (PermissionManager.getInstance().isVideoCallAllowed()) {
            this.publisher.startPreview();
        }
        capturer.overrideFlag = false;
        capturer.updateFilterMode(true);
    }
}
