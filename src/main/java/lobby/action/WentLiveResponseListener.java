/*
 * Receives the result of the start-show request sent by ChallengerAction: success tells the
 * challenger content that the show went live, and failure is ignored, so inviteSent stays true.
 */
package lobby.action;

import com.draviria.joyride.models.lobby.ChallengerLobbyContent;
import com.draviria.joyride.network.interfaces.IResponseListener;

public class WentLiveResponseListener implements IResponseListener {
    public final ChallengerAction action;

    public WentLiveResponseListener(ChallengerAction challengerAction) {
        this.action = challengerAction;
    }

    @Override
    public void success(Object data) {
        ChallengerLobbyContent content = (ChallengerLobbyContent) action.content;
        content.onShowWentLive();
    }

    @Override
    public void failure(Throwable error, String errorResponse) {

    }
}
