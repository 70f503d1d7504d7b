/*
 * Builds the analytics parameters for a click on a lobby item: a generic_click event on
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

public class LobbyClickBiData implements IBiData {
    public LobbyContent content;
    public GameShowInfo gameShowInfo;
    public LobbyClickBiData(LobbyContent lobbyContent, GameShowInfo gameShowInfo) {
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

        params.add(new EventParam("eventName", "generic_click"));
        params.add(new EventParam("viewName", "lobby_view"));
        // Null text fields are left out, not sent, so the collection's size varies; each detail
        // keeps its fixed slot name, so a missing title leaves clickDetailsTwo absent.
        if (callToAction != null)
            params.add(new EventParam("buttonName", callToAction));
        params.add(new EventParam("clickDetailsOne", content.getLobbyCategory()));
        if (title != null)
            params.add(new EventParam("clickDetailsTwo", title));
        if (subtitle != null)
            params.add(new EventParam("clickDetailsThree", subtitle));
        // Reward, priority and game show id are sent as strings, built by concatenation.
        params.add(new EventParam("clickDetailsFour", reward + ""));
        params.add(new EventParam("clickDetailsFive", ""+ content.getPriority()));
        params.add(new EventParam("clickDetailsSeven", content.getLobbyMessageType()));
        params.add(new EventParam("clickDetailsEight", "Keys"));
        String gameShowId = "" + gameShowInfo.getGameShowId();
        params.add(new EventParam("clickDetailsFifteen", gameShowId));
        return params;
    }
}
