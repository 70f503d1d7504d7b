/*
 * Handles the two call buttons of a LiveGroupVideoChatView. Id 0 sends an analytics event that
 * matches the current call action (start, join or accept a request), and then joins the call if
 * permissions are granted. Id 1 sends an end or reject event, stops the auto-reject timer and
 * leaves the call. Both paths read or write the view's callState, participant map, timer and call
 * manager.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.draviria.joyride.chat.livegroup.views.LiveGroupVideoChatView;
import com.draviria.joyride.videoCall.IVideoCallManager;

import app.chat.livegroup.state.CallAction;
import app.chat.livegroup.ui.LiveGroupVideoChatCellHolder;
import app.chat.livegroup.ui.LiveGroupVideoChatModel;
import app.session.state.MatchState;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VideoCallClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public VideoCallClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                LiveGroupVideoChatView liveGroupVideoChatView = (LiveGroupVideoChatView) this.target;
                // At most one event is sent, chosen by callState, and other states send none. Each
                // event needs liveGroupModel and is skipped when it is null, but the join steps
                // below still run.
                CallAction callState = liveGroupVideoChatView.callState;
                if (callState == CallAction.START_CALL) {
                    LiveGroupVideoChatModel liveGroupVideoChatModel = liveGroupVideoChatView.liveGroupModel;
                    if (liveGroupVideoChatModel != null) {
                        LiveGroupVideoChatView.biHelperOf(liveGroupVideoChatView).sendGenericClickEventOnVideoCallStartOrEndButtonClicked(liveGroupVideoChatModel.identifier, "start_video_call", liveGroupVideoChatModel.gameMode, liveGroupVideoChatModel.gameGenre, liveGroupVideoChatModel.participants.size());
                    }
                } else if (callState == CallAction.JOIN_CALL) {
                    LiveGroupVideoChatModel liveGroupVideoChatModel2 = liveGroupVideoChatView.liveGroupModel;
                    if (liveGroupVideoChatModel2 != null) {
                        LiveGroupVideoChatView.biHelperOf(liveGroupVideoChatView).sendGenericClickEventOnVideoCallJoinedButtonClicked(liveGroupVideoChatModel2.identifier, liveGroupVideoChatModel2.gameMode, liveGroupVideoChatModel2.gameGenre);
                    }
                } else if (callState == CallAction.ON_CALL_REQUEST) {
                    LiveGroupVideoChatModel liveGroupVideoChatModel3 = liveGroupVideoChatView.liveGroupModel;
                    if (liveGroupVideoChatModel3 != null) {
                        // -1 is sent as the target user when no participant qualifies.
                        long noTargetUser = -1L;
                        // participants that are ready to join or already joined the call
                        Map<Long, LiveGroupVideoChatCellHolder> activeParticipants = new LinkedHashMap<>();
                        // Keeps the entries whose status is READY_TO_JOIN or JOINED, in the
                        // participant map's iteration order. The LinkedHashMap preserves that
                        // order, so the first key taken below is the first qualifying participant
                        // found. For example, entries {7: JOINED, 9: READY_TO_JOIN} give 7.
                        Iterator<Map.Entry<Long, LiveGroupVideoChatCellHolder>> it = liveGroupVideoChatView.participantMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Long, LiveGroupVideoChatCellHolder> entry = it.next();
                            if (entry.getValue().status == MatchState.READY_TO_JOIN || entry.getValue().status == MatchState.JOINED) {
                                activeParticipants.put(entry.getKey(), entry.getValue());
                            }
                        }
                        long targetUserId = !activeParticipants.isEmpty() ? ((Number) CollectionsKt.elementAt(activeParticipants.keySet(), 0)).longValue() : noTargetUser;
                        LiveGroupVideoChatView.biHelperOf((LiveGroupVideoChatView) this.target).sendGenericClickEventOnIncomingVideoCallButtonClicked(targetUserId, "accept_video_call", liveGroupVideoChatModel3.identifier, liveGroupVideoChatModel3.gameMode, liveGroupVideoChatModel3.gameGenre);
                    }
                }
                // Every step after this needs hasRequiredPermission(true) to return true;
                // otherwise nothing changes.
                if (((LiveGroupVideoChatView) this.target).hasRequiredPermission(true)) {
                    LiveGroupVideoChatView liveGroupVideoChatView2 = (LiveGroupVideoChatView) this.target;
                    // Video is switched on only when starting a new call, not when joining a call
                    // or accepting a request.
                    if (liveGroupVideoChatView2.callState == CallAction.START_CALL) {
                        liveGroupVideoChatView2.videoEnabled = true;
                    }
                    // The auto-reject timer is cancelled so it cannot reject the call the user has
                    // chosen to take.
                    CountDownTimer countDownTimer = ((LiveGroupVideoChatView) this.target).autoRejectTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    LiveGroupVideoChatView liveGroupVideoChatView3 = (LiveGroupVideoChatView) this.target;
                    // userInitiatedCall is set before each participant's non-video cell is
                    // refreshed, so the refreshes see the new flag. The call manager request comes
                    // last and is skipped when no manager is set.
                    liveGroupVideoChatView3.userInitiatedCall = true;
                    for (Map.Entry<Long, LiveGroupVideoChatCellHolder> entry2 : liveGroupVideoChatView3.participantMap.entrySet()) {
                        ((Number) entry2.getKey()).longValue();
                        entry2.getValue().nonVideoCellView.refresh();
                    }
                    IVideoCallManager iVideoCallManager = liveGroupVideoChatView3.callManager;
                    if (iVideoCallManager != null) {
                        iVideoCallManager.requestToJoinCall();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                LiveGroupVideoChatView liveGroupVideoChatView4 = (LiveGroupVideoChatView) this.target;
                CallAction callState2 = liveGroupVideoChatView4.callState;
                // END_CALL sends an end event when the model is present, ON_CALL_REQUEST reports a
                // reject, and any other state sends nothing.
                if (callState2 == CallAction.END_CALL) {
                    LiveGroupVideoChatModel liveGroupVideoChatModel4 = liveGroupVideoChatView4.liveGroupModel;
                    if (liveGroupVideoChatModel4 != null) {
                        LiveGroupVideoChatView.biHelperOf(liveGroupVideoChatView4).sendGenericClickEventOnVideoCallStartOrEndButtonClicked(liveGroupVideoChatModel4.identifier, "end_video_call", liveGroupVideoChatModel4.gameMode, liveGroupVideoChatModel4.gameGenre, liveGroupVideoChatModel4.participants.size());
                    }
                } else if (callState2 == CallAction.ON_CALL_REQUEST) {
                    LiveGroupVideoChatView.reportCallRequest(liveGroupVideoChatView4, "reject_video_call");
                }
                // The timer is cancelled and the call is left in every state, even when no event
                // was sent.
                CountDownTimer countDownTimer2 = ((LiveGroupVideoChatView) this.target).autoRejectTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                ((LiveGroupVideoChatView) this.target).leaveVideoCall();
                return;
            default:
                throw null;
        }
    }
}
