/*
 * Declares what a video call implementation offers, grouped around connecting to sessions, the
 * local camera and publisher, participant views and the app lifecycle. Participants are keyed by
 * long user ids, and sessions are described by SessionStateModel and SessionData. Per-user reveal
 * state is set through RevealState. Several calls return a boolean result.
 */
package com.draviria.joyride;

import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.opentok.model.SessionData;
import com.draviria.joyride.videoCall.IParticipantViewChangeListener;
import com.draviria.joyride.views.IParticipantCellView;

import java.util.List;
import java.util.Map;

import app.opentok.CallRecordTracker;
import app.opentok.OpenTokParticipant;
import app.call.state.RevealState;

/**
 * Video call client: camera preview, publishing, channel connection and participant views.
 */
public interface IVideoClient {

    boolean updateParticipantVideoStateForUserId(long userId, RevealState state);

    boolean isUserActiveInCurrentState(long userId);

    boolean isUserPassiveInCurrentState(long userId);

    SessionData getNextSessionToConnect();

    boolean isBlockedInVideoCall();

    void setVideoEnable(boolean on);

    void setMuted(boolean mute);

    /**
     * Takes two view-change listeners and a map from user id to that user's cell view.
     */
    void setupView(IParticipantViewChangeListener delegate, IParticipantViewChangeListener delegate2,Map<Long, IParticipantCellView> localRemoteViews);

    CallRecordTracker getParticipantCallRecordHelper();

    List<OpenTokParticipant> getCurrentPassivePlayersArray();

    String getUserIdForBlocker();

    /**
     * Takes the same session, name and event-parameter arguments as connectToChannel further down.
     */
    boolean checkCurrentSessionAndConnectToChannel(SessionStateModel sessionStateModel, String username, Map analyticsLoggerEventParams);

    String fetchCachedSession();

    void clearVideoView();

    void startPreview();

    void flipCamera();

    void initPreviewAndCreateChannel();

    /**
     * This overload carries a flag for being called on resume; a no-argument createChannel is
     * declared further down.
     */
    void createChannel(boolean calledOnResume);

    void startPublish();

    /**
     * Takes a list of User, while addDummyParticipantView below takes one UserModel and an isMe
     * flag.
     */
    void addDummyParticipantsView(List<User> addDummyParticipantView);

    boolean removeParticipantViewForUserId(long userId);

    boolean checkAndUpdateVideoSession();

    void onParticipantAnchorFilterApplied(Map<String, String> appliedFilter);

    void reloadData();

    void recreatePublisher();

    void cleanup();

    boolean isConnectedTo(SessionStateModel connectedSession);

    boolean addDummyParticipantView(UserModel selfUser, boolean isMe);

    void disconnect();

    void createChannel();

    void setIsBlockedInVideoCall(boolean b);

    boolean connectToChannel(SessionStateModel sessionStateModel, String username, Map eventParams);

    void appEnterBackground();

    void appEnterForeground();

}
