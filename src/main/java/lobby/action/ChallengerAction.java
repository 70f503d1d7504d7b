/*
 * Handles a tap on a challenger lobby card in one of two ways, chosen by whether the content's
 * minimum count has been reached. Once it is reached, the action asks the server to start the
 * current show's session, at most once per action instance. A WentLiveResponseListener then tells
 * the content when that request succeeds. Before the count is reached, the tap shares the show
 * instead: an influencer shares the show link through the chat helper with analytics tags, and
 * anyone else gets a generic text share of an invite link. Either share path then posts a click
 * event on the default EventBus.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.ChallengerLobbyContent;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.GameShowApi;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.launchpad.LaunchPadModel;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.content.TextShareContent;
import app.support.AppUtils;
import app.util.Utils;
import retrofit2.Call;

public class ChallengerAction extends LobbyAction {


    public ChallengerAction(LobbyContent content, GameShowInfo info) {
        super(content, info);


    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();

        // The cast requires the content to be a ChallengerLobbyContent; any other content type
        // throws ClassCastException here.
        boolean reached = ((ChallengerLobbyContent) content).isMinCountReached;

        if(reached){
            if(!inviteSent) {
                // The flag is set before the user check and before the request is queued, so a
                // later tap sends nothing even if no user was signed in or the request fails;
                // WentLiveResponseListener does not reset it.
                inviteSent = true;
                String sessionId = LaunchPadModel.getInstance().getCurrentGameShow().getGameShowInfo().getSessionId();
                WentLiveResponseListener responseListener = new WentLiveResponseListener(this);
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    String userId = userModel.getUserIdAsString();
                    GameShowApi showApi = AppManager.getInstance().getCallbackHolder().retrofit.create(GameShowApi.class);
                    Call<Void> retrofitRequest = showApi.startAShowOfSessionId(userId, sessionId);
                    RequestWrapper retrofitRequestWrapper = new RequestWrapper(retrofitRequest, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
                    // The request is only queued on the shared RequestManager, so its outcome
                    // arrives later through responseListener, not in this method.
                    RequestManager.getInstance().enqueue(retrofitRequestWrapper);
                }
            }

        }else {
            String challengerInviteMessage = AppParamModel.getInstance().getChallengerInviteMessage();

            GameShowInfo showInfo = LaunchPadModel.getInstance().getCurrentGameShow().getGameShowInfo();
            boolean shareInfluencer = showInfo.amIInfluencer();
            if (shareInfluencer) {
                Map<String, String> analyticsData = Utils.newHashMapTwo("extra_info_3", "challenger_show_share_from_lobby");
                analyticsData.put("extra_info_4", "" + showInfo.getGameShowId());
                analyticsData.put("show_id", "" + showInfo.getGameShowId());
                analyticsData.put("viewName", "challenger_show_share_from_lobby");
                analyticsData.put("galtavik_session_id" , showInfo.getSessionId());
                AppManager.getInstance().getChatHelper().shareGameShowLink(showInfo, analyticsData);
            } else {
                Map<String, String> parameterMap = new HashMap<String, String>();
                parameterMap.put("fName", InviteTrigger.ChallengerInfluencerShow.getInviteTriggerAsString());
                parameterMap.put("sId", showInfo.getSessionId());
                parameterMap.put("fromUserId", AppUtils.getCurrentUserIdString());
                // When the show has no metadata, the challenger id falls back to the string "0".
                parameterMap.put("bId", showInfo.getMetaData() != null ? showInfo.getMetaData().getChallengerUserId() : "0");
                String challengerInviteLink = JoyrideUtils.buildInviteLink(InviteTrigger.ChallengerInfluencerShow, parameterMap);
                TextShareContent shareContent = new TextShareContent(challengerInviteLink, challengerInviteMessage);
                SharingRegistry.getInstance().startShare(shareContent , SharePlatform.Generic , null , null, null);
            }
            // This event is logged after either share path; clickDetailsOne records "1" for the
            // influencer path and "0" for the generic one.
            HashMap<String,String> bi = Utils.newHashMapFour("viewName", "challenger_show_share_from_lobby", "buttonName", "Invite Friends");
            bi.put("clickDetailsOne" , shareInfluencer ? "1" : "0");
            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK" , bi , org.greenrobot.eventbus.EventBus.getDefault());
        }
    }

    /**
     * The guard belongs to each instance, and LobbyActionList builds new actions on each
     * loadLobby, so a reloaded list starts with it false again.
     */
    public boolean inviteSent;
}
