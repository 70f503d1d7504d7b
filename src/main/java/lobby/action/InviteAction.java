/*
 * Opens the invite flow from a lobby card, using the show's own invite trigger and tagging the
 * request as a manual, user-triggered invite from the game-over invite source.
 */
package lobby.action;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.Map;

import app.invite.InviteManager;
import app.util.Utils;

public class InviteAction extends LobbyAction {


    public InviteAction(LobbyContent content, GameShowInfo info) {
        super(content, info);

    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();

        Map<String,String> metaData = Utils.newHashMapFour("eventName","invite","isUserTriggered","1");
        metaData.put("trigger_source", "MANUAL");
        metaData.put("source" , "game_show_game_over_invite");

        // The show type field is added only when show info is present.
        if(info != null){
            metaData.put("field_10" , ""+info.getShowTypeForBI());
        }

        InviteManager.getInstance().invite(info.getGameShowSpecificInviteTrigger(),metaData,null,true);
    }
}
