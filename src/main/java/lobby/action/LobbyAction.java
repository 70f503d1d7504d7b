/*
 * Base action for a lobby card. Its postActionEvent logs a lobby click analytics event, and each
 * subclass calls it through super before doing its own work. As the key change listener, it passes
 * awarded rewards on to the content.
 */
package lobby.action;

import com.draviria.joyride.helper.IKeyChangeListener;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.Map;

import app.analytics2.BiEventManager;
import lobby.analytics.LobbyClickBiData;

public class LobbyAction implements IKeyChangeListener {

    public LobbyContent content;
    public GameShowInfo info;

    public LobbyAction(LobbyContent content, GameShowInfo info) {


        this.content = content;
        this.info = info;
    }

    public void postActionEvent(){
        LobbyClickBiData clickData = new LobbyClickBiData(content,info);
        BiEventManager.getDefaultInstance().logBiData(clickData);
    }

    @Override
    public void onLocalKeyChangeDone(Map<String, String> keyChange) {
        content.onLobbyRewardAwarded(keyChange);
    }
}
