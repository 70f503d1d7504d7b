/*
 * Builds the content key as category-type-showId, so the same card gets a separate key for each
 * current show; for example, category A, type B and show 42 give A-B-42.
 */
package lobby.action;

import app.support.GameShowManager;
import com.draviria.joyride.models.lobby.LobbyContent;

public class KeyedLobbyContent extends LobbyContent {

    @Override
    public String getLobbyContentKey(){
        return getLobbyCategory() + "-" + getLobbyMessageType() + "-" + GameShowManager.getInstance().getCurrentShow().getGameShowId();
    }

}
