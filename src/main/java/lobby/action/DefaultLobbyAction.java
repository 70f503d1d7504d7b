/*
 * Rewards a lobby card on tap: it reports the content's reward as a local key change with this
 * action as listener, marks the content completed and then refreshes the lobby.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

public class DefaultLobbyAction extends LobbyAction {

    public DefaultLobbyAction(LobbyContent content, GameShowInfo info) {
        super(content, info);
    }

    @Override
    public void postActionEvent(){
        super.postActionEvent();
        AppManager.getInstance().getSessionHelperL().reportLocalKeyChange(content.getReward(),content.getLobbyMessageType(),this);


        content.setLobbyContentCompleted(true);
        AppManager.getInstance().getLobbyHelper().refreshLobby();
    }
}
