/*
 * Creates and tracks subscribers for remote streams, then relays their connection, video, audio
 * and error callbacks to an ISubscribeDelegate. Each callback is reported as a "subscriber"
 * video-flow event. subscribe() registers this object for all four listener kinds and records each
 * subscriber under its stream's connection id, together with the stream's audio state at that
 * moment. onError and the video callbacks use the connection map. onAudioLevelUpdated compares
 * against the stored audio state to post audio-enabled or audio-disabled notifications only on a
 * change. A host never subscribes.
 */
package app.opentok;

import android.util.Log;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.opentok.interfaces.ISubscribeDelegate;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.HashMap;
import java.util.Map;

import app.adjust.request.OverloadedNotification;
import app.battle.analytics.JoyrideUtils;
import app.stream.stats.StreamStatsListener;
import app.support.GameShowManager;
import app.support.Logger;

/**
 * The handler for all subscriber listners.
 * Should observe the subscriber, and delegate the subscription event back to application.
 */
public class SubscriberHandler implements SubscriberKit.SubscriberListener, SubscriberKit.VideoListener,
        SubscriberKit.StreamListener, SubscriberKit.AudioLevelListener {

    public ISubscribeDelegate mDelegate;
    /**
     * Keyed by connection id; onError acts only for connections present here, and the delegate's
     * video callbacks receive the whole map.
     */
    public Map<String, SubscriberKit> subscribersByConnection;
    /**
     * Last audio state seen per subscriber, used to detect audio toggles.
     */
    public Map<SubscriberKit, Boolean> audioStates;

    public SubscriberHandler(ISubscribeDelegate delegate) {
        mDelegate = delegate;
        subscribersByConnection = new HashMap<>();
        audioStates = new HashMap<>();
    }

    /**
     * Subscribe to current publisher's stream
     */
    public Subscriber subscribe(Session session, Stream stream) {
        // A host gets null, so no subscriber, no map entry and no report is created.
        if (GameShowManager.getInstance().isCurrentUserHost()) {
            return null; //Host shouldn't see user videos.
        }
        String logMsg = "doSubscribe for " + session.getSessionId() + ", stream: " + stream.getStreamId();
        // A single stats listener receives both the audio and the video statistics for this
        // stream.
        StreamStatsListener streamStatsListener = new StreamStatsListener(stream);
        Subscriber subscriber = new Subscriber.Builder(JoyrideApplication.appContext, stream).build();
        // Listeners, renderer style and stats listeners are all set before session.subscribe, so
        // the first callbacks already reach this handler.
        subscriber.setSubscriberListener(this);
        subscriber.setVideoListener(this);
        subscriber.setStreamListener(this);
        subscriber.setAudioLevelListener(this);
        subscriber.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
        subscriber.setAudioStatsListener(streamStatsListener);
        subscriber.setVideoStatsListener(streamStatsListener);
        session.subscribe(subscriber);
        // A later subscribe for the same connection replaces the earlier entry.
        subscribersByConnection.put(stream.getConnection().getConnectionId(), subscriber);
        // Seeds the baseline that onAudioLevelUpdated compares against; without it no audio change
        // would ever be posted.
        audioStates.put(subscriber, stream.hasAudio());
        mDelegate.onSubscriberSubscribed(subscriber, stream);
        reportEvent("startSubscription", session.getSessionId(), stream.getConnection().getData(), "");
        return subscriber;
    }

    /**
     * Audio-level callbacks act as frequent polling of the stream's audio flag; a notification is
     * posted only when the flag differs from the stored state.
     */
    @Override
    public void onAudioLevelUpdated(SubscriberKit subscriberKit, float audioLevel) {
        String strStream = null;
        boolean hasAudio;

        // Null for a subscriber not created by subscribe(). In that case nothing is stored and no
        // notification is posted.
        Boolean hasAudioTestVal = audioStates.get(subscriberKit);
        if (subscriberKit.getStream() != null) {
            hasAudio = subscriberKit.getStream().hasAudio();
        } else {
            return;
        }
        // Example: stored true and the stream now reports false, so false is stored and
        // AUDIO_DISABLED is posted once; later calls with false post nothing.
        if (hasAudioTestVal != null && hasAudioTestVal != hasAudio) {
            //Audio state has changed.
            strStream = "onAudioLevelUpdated for: " + subscriberKit.getStream().getStreamId() + ", with level: " + audioLevel;
            Logger.log(Log.INFO, "[GaltaVik][SubscriberH]", strStream);
            audioStates.put(subscriberKit, hasAudio);
            if (subscriberKit.getStream().hasAudio()) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_AUDIO_ENABLED", null, subscriberKit));
            } else {
                org.greenrobot.eventbus.EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_PARTICIPANT_AUDIO_DISABLED", null, subscriberKit));
            }
        }
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        String logMsg = "onConnected " + (subscriberKit.getStream() != null ? subscriberKit.getStream().getStreamId() : null);
        // Without a stream or its session there is no session id or connection data to report, so
        // the callback is only logged.
        if (subscriberKit.getStream() == null || subscriberKit.getStream().getSession() == null) {
            Logger.log(Log.DEBUG, "[GaltaVik][SubscriberH]", "subscriberDidConnectToStream stream or session is nil and someone joined");
            return;
        }
        // startSubscription is reported again here alongside the report from subscribe(), followed
        // by "subscribed" once the delegate has been told.
        reportEvent("startSubscription", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), null);
        mDelegate.onSubscriberCreated(subscriberKit, subscriberKit.getStream());
        reportEvent("subscribed", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), "");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        String logMsg = "onDisconnected for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        // The retry timer is keyed by the user id taken from the stream's connection data;
        // onReconnected resets it the same way.
        final String userId = OpenTokEventManager.extractUserId(subscriberKit.getStream().getConnection().getData());
        mDelegate.resetSubscriberRetryTimer(userId);
        reportEvent("Disconnected", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), null);
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        // A connection-limit error posts the same max-limit notification as the session handler
        // and marks this subscriber as failed.
        if (opentokError.getErrorCode() == OpentokError.ErrorCode.SessionConnectionLimitExceeded) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new OverloadedNotification("NOTIFICATION_GALTAVIK_MAX_LIMIT_REACHED"));
            mDelegate.onSubscriberFail(subscriberKit, subscriberKit.getStream());
        } else if (opentokError.getErrorCode() != OpentokError.ErrorCode.SessionIllegalState && opentokError.getErrorCode() != OpentokError.ErrorCode.SubscriberServerCannotFindStream) {
            if ((subscribersByConnection.size() > 0) && subscribersByConnection.get(subscriberKit.getStream().getConnection().getConnectionId()) != null) {
                mDelegate.onSubscriberVideoDisable(subscribersByConnection, subscriberKit);
                // Video is disabled first, then a later subscribe retry is scheduled for this same
                // session and stream.
                mDelegate.setTimerForNextUserSubscribeRetry(subscriberKit, subscriberKit.getStream().getSession(), subscriberKit.getStream());
                reportEvent("failed", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), opentokError.getMessage());
            }
        } else {
            // ignored
        }
    }

    @Override
    public void onReconnected(SubscriberKit subscriberKit) {
        String logMsg = "onReconnected for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        reportEvent("reconnected", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), null);
        final String userId = OpenTokEventManager.extractUserId(subscriberKit.getStream().getConnection().getData());
        mDelegate.resetSubscriberRetryTimer(userId);
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        // Re-applies the fill scaling style when video data arrives, matching the style set in
        // subscribe().
        subscriberKit.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        String logMsg = "onVideoDisableWarning for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        mDelegate.onSubscriberVideoDisableWarning(subscribersByConnection, subscriberKit);
        reportEvent("videoDisabledWarning", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), null);
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        String logMsg = "onVideoDisableWarningLifted for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        mDelegate.onSubscriberVideoDisableWarningLifted(subscribersByConnection, subscriberKit);
        reportEvent("videoDisabledWarningLifted", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), null);
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        String logMsg = "onVideoDisabled for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        mDelegate.onSubscriberVideoDisable(subscribersByConnection, subscriberKit);
        reportEvent("videoDisabled", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), reason);
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        String logMsg = "onVideoEnabled for subscriberKit " + subscriberKit.getStream().getSession().getSessionId();
        mDelegate.onSubscriberVideoEnable(subscribersByConnection, subscriberKit);
        reportEvent("videoEnabled", subscriberKit.getStream().getSession().getSessionId(), subscriberKit.getStream().getConnection().getData(), "");
    }

    /**
     * Returns null when the map is empty or when nothing was subscribed for that connection id.
     */
    public SubscriberKit getSubscriber(String connId) {
        if (subscribersByConnection != null && subscribersByConnection.size() > 0) {
            return subscribersByConnection.get(connId);
        } else {
            return null;
        }
    }

    /**
     * Unlike the session handler, there is no fallback to the logged-in user; the id is whatever
     * extractUserId returns for the given connection data.
     */
    public void reportEvent(String eventType, String sessionId, String participantId, String message) {
        String userId =  OpenTokEventManager.extractUserId(participantId);
        JoyrideUtils.sendVideoFlowNotification("subscriber", eventType, sessionId, userId, message);
    }
}
