/*
 * Lobby entry holding a "webUrl" from its extra info, active under the base rule until marked
 * completed.
 */
package com.draviria.joyride.models.lobby;

public class WebLinkLobbyContent extends LobbyContent {

    public String getWebUrl() {
        return getExtraInfoDict().get("webUrl");
    }

    @Override
    public boolean isLobbyContentActive() {
        return super.isLobbyContentActive() && !isLobbyContentCompleted();
    }

}
