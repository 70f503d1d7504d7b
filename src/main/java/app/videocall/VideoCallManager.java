/*
 * Coordinates one video call across two sessions. The constructor starts an OpenTok-based video
 * component on galtaVikSessionId and builds a VideoCallStateHandler, backed by a
 * PresenceSessionHandler, on pubNubSessionId. The state handler's two LiveData streams drive the
 * call: JOINED makes the video component join, EXIT_CALL makes it leave, and each change to the
 * session map is forwarded to the UI listener. Join and exit requests go to the state handler,
 * while mute, pause and stream start go straight to the video component, whose callbacks are
 * relayed to the listener. The exiting flag, set by cleanUp, decides what EXIT_CALL does with the
 * app-wide initialized flag.
 */
package app.videocall;

import androidx.lifecycle.Observer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.IVideoClient;
import com.draviria.joyride.pubnub.interfaces.IPresenceClient;
import com.draviria.joyride.videoCall.IVideoCallComponent;
import com.draviria.joyride.videoCall.IVideoCallComponentListener;
import com.draviria.joyride.videoCall.IVideoCallListener;
import com.draviria.joyride.videoCall.IVideoCallManager;
import com.draviria.joyride.videoCall.IVideoCallStateHandler;

import java.util.Map;

import app.domain.ErrorType;
import app.session.state.MatchSession;
import app.session.state.MatchState;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCallManager implements IVideoCallComponentListener, IVideoCallManager {

    public final IVideoCallComponent videoCallComponent;
    public final IVideoCallStateHandler callStateHandler;
    public final String pubNubSessionId;
    public final String galtaVikSessionId;
    /**
     * Set only in cleanUp; the EXIT_CALL branch reads it to tell final teardown apart from an
     * ordinary exit.
     */
    public boolean exiting;

    /**
     * May be null, and cleanUp sets it back to null; each relay method checks it before calling,
     * so events are dropped while it is unset.
     */
    public IVideoCallListener listener;

    public VideoCallManager(String pubNubSessionId, String galtaVikSessionId) {
        if (pubNubSessionId == null) {
            Intrinsics.checkParameterIsNotNull(null, "pubNubSessionId");
            throw null;
        }
        if (galtaVikSessionId == null) {
            Intrinsics.checkParameterIsNotNull(null, "galtaVikSessionId");
            throw null;
        }
        this.pubNubSessionId = pubNubSessionId;
        this.galtaVikSessionId = galtaVikSessionId;
        IVideoClient videoClient = AppManager.getInstance().getVideoClient();
        Intrinsics.checkExpressionValueIsNotNull((Object) videoClient, "AppManager.getInstance().videoClient");
        // The component is started on its session before this manager is attached as its listener.
        videoCallComponent = new OpenTokVideoCallComponent(videoClient);
        videoCallComponent.startSession(galtaVikSessionId);
        videoCallComponent.setListener(this);
        com.draviria.joyride.pubnub.interfaces.IPresenceClient presenceClient = AppManager.getInstance().getPresenceClient();
        Intrinsics.checkExpressionValueIsNotNull((Object) presenceClient, "AppManager.getInstance().presenceClient");
        PresenceSessionHandler sessionHandler = new PresenceSessionHandler(presenceClient);
        // Building the state handler already starts the presence session, because its constructor
        // calls startSession on the session handler.
        callStateHandler = new VideoCallStateHandler(sessionHandler, this.pubNubSessionId);
        // Observed forever without a lifecycle owner, so this reacts to every value set on the
        // state LiveData, including repeated EXIT_CALL values.
        callStateHandler.getCallUserStateLiveData().observeForever(new Observer<MatchState>() {
            @Override
            public void onChanged(final MatchState state) {
                if (state != null) {
                    switch (state) {
                        case JOINED:
                            videoCallComponent.joinSession();
                            break;
                        case EXIT_CALL:
                            videoCallComponent.leaveSession();
                            // During cleanUp the app-wide initialized flag is cleared; on an
                            // ordinary exit, if the app is initialized, startSelfStream sets the
                            // flag again and initialises the local stream.
                            if (exiting) {
                                AppManager.getInstance().setInitialized(false);
                            } else if (AppManager.getInstance().isInitialized()) {
                                startSelfStream();
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        callStateHandler.getCallUserDataLiveData().observeForever(new Observer<MatchSession>() {
            @Override
            public void onChanged(final MatchSession callData) {
                IVideoCallListener callListener = listener;
                if (callListener != null) {
                    // Passes the sessions map of the state handler's single callData object, the
                    // same map that later presence updates keep changing.
                    callListener.onSessionStateChange(callData.sessions);
                }
            }
        });
    }


    @Override
    public void cleanUp() {
        listener = null;
        // exiting must be set before callStateHandler.cleanUp, because cleanUp sets EXIT_CALL with
        // setValue, which runs the observer above at once and must already see true.
        exiting = true;
        callStateHandler.cleanUp();
        // The video component is cleaned up last, after the EXIT_CALL observer has made it leave
        // its session.
        videoCallComponent.cleanUp();
    }

    @Override
    public void exitVideoCall() {
        // Setting EXIT_CALL in the state handler is what makes the observer leave the video
        // session; this does not touch the video component directly.
        callStateHandler.exitVideoCall();
    }

    @Override
    public void muteCallAudio(final boolean enable) {
        videoCallComponent.muteCallAudio(enable);
    }

    @Override
    public void onAudioChatUpdated(String userId, boolean isEnabled) {
        if (userId == null) {
            Intrinsics.checkParameterIsNotNull(null, "userId");
            throw null;
        }
        IVideoCallListener iVideoCallListener = this.listener;
        if (iVideoCallListener != null) {
            iVideoCallListener.onAudioChanged(userId, isEnabled);
        }
    }

    @Override
    public void onFriendRequestAccepted() {
        callStateHandler.onFriendRequestAccepted();
    }

    @Override
    public void onParticipantVideoChatConnected(String userId) {
        if (userId != null) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "userId");
        throw null;
    }

    @Override
    public void onParticipantVideoChatDisconnected(String userId) {
        if (userId != null) {
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "userId");
        throw null;
    }

    @Override
    public void onOpenTokMessageNotificationEvent(String name, Map<String, ? extends Object> map) {
        if (name == null) {
            Intrinsics.checkParameterIsNotNull(null, "name");
            throw null;
        }
        IVideoCallListener iVideoCallListener = this.listener;
        if (iVideoCallListener != null) {
            iVideoCallListener.onOpenTokMessageNotificationEvent(name, map);
        }
    }

    @Override
    public void onVideoCallExit(ErrorType errorType) {
        // Every error type takes the same path as a user-initiated exit.
        callStateHandler.exitVideoCall();
    }

    @Override
    public void pauseCallVideo(final boolean pause) {
        videoCallComponent.pauseCallVideo(pause);
    }

    @Override
    public void reloadAll() {
        IVideoCallListener iVideoCallListener = this.listener;
        if (iVideoCallListener != null) {
            // The listener receives the component's current participant views to rebuild its
            // display.
            iVideoCallListener.reloadAll(videoCallComponent.getCurrentActiveParticipantCellViews());
        }
    }

    @Override
    public void requestToJoinCall() {
        callStateHandler.requestToJoinCall();
    }

    @Override
    public void setListener(IVideoCallListener iVideoCallListener) {
        this.listener = iVideoCallListener;
    }

    @Override
    public void startSelfStream() {
        // Marks the app initialized before starting the stream; that flag is what makes a later
        // ordinary EXIT_CALL restart the stream.
        AppManager.getInstance().setInitialized(true);
        videoCallComponent.initStream();
    }
}
