/*
 * Builds the analytics parameters for a lobby item being shown: a generic_view_open event on
 * lobby_view, then the item's call to action, category, title, subtitle, reward, priority and
 * message type, the fixed label "Keys" and the game show id.
 */
package lobby.analytics;

import com.draviria.joyride.bi.IBiData;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;

public class LobbyViewBiData implements IBiData {
    public LobbyContent content;
    public GameShowInfo gameShowInfo;
    public LobbyViewBiData(LobbyContent lobbyContent, GameShowInfo gameShowInfo) {
        this.content = lobbyContent;
        this.gameShowInfo = gameShowInfo;
    }

    @Override
    public Collection<EventParam> getData() {
        String callToAction = content.getCtaText();
        String title = content.getTitle();
        String subtitle = content.getSubTitle();
        int reward = content.getReward();
        Collection<EventParam> params = new LinkedList<>();

        params.add(new EventParam("eventName", "generic_view_open"));

        params.add(new EventParam("viewName", "lobby_view"));

        // Null text fields are left out, not sent, so the collection's size varies; each detail
        // keeps its fixed slot name, so a missing title leaves view_details3 absent.
        if (callToAction != null)
            params.add(new EventParam("view_details1", callToAction));

        params.add(new EventParam("view_details2", content.getLobbyCategory()));
        if (title != null)
            params.add(new EventParam("view_details3", title));
        if (subtitle != null)
            params.add(new EventParam("view_details4", subtitle));
        // Reward, priority and game show id are sent as strings, built by concatenation.
        params.add(new EventParam("view_details5", reward + ""));
        params.add(new EventParam("view_details6", "" + content.getPriority()));
        params.add(new EventParam("source_view_names",content.getLobbyMessageType()));
        params.add(new EventParam("source_view_details1","Keys"));
        String gameShowId = "" + gameShowInfo.getGameShowId();
        params.add(new EventParam("source_view_details4", gameShowId));
        return params;
    }
}
