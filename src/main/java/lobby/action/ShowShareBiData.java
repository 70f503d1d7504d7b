/*
 * Holds the fields of a show share analytics event and turns them into event parameters when
 * getData is called. The show id, game name and test flag are read from the show info at that
 * moment.
 */
package lobby.action;

import com.draviria.joyride.bi.IBiData;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.Collection;
import java.util.LinkedList;

import app.analytics2.EventParam;
import app.util.Utils;

public class ShowShareBiData implements IBiData{

    public int shareCount;
    public String viewName;
    public String subViewName;
    public String galtavikSessionId;
    public String platformType;
    public GameShowInfo gameShowInfo;

    public ShowShareBiData(String viewName, String subViewName, String platformType, int shareCount, String galtavikSessionId, GameShowInfo gameShowInfo){
        this.shareCount = shareCount;
        this.viewName = viewName;
        this.subViewName = subViewName;
        this.platformType = platformType;
        this.galtavikSessionId = galtavikSessionId;
        this.gameShowInfo = gameShowInfo;
    }

    @Override
    public Collection<EventParam> getData() {

        Collection<EventParam> parms = new LinkedList<EventParam>();
        parms.add(new EventParam("eventName", "show_share"));
        // The share outcome code goes under the isShared key; SocialShareAction passes 1, -1, 2 or
        // 0.
        parms.add(new EventParam("isShared",  Utils.appendIntString(new StringBuilder(),shareCount,"")));
        parms.add(new EventParam("view_name", viewName));
        parms.add(new EventParam("sub_view_name", subViewName));
        parms.add(new EventParam("galtavikSessionId", galtavikSessionId));
        parms.add(new EventParam("platform_type", platformType));
        // gameShowInfo must be non-null here, because its id, game type and show type are read
        // directly.
        parms.add(new EventParam("show_id", ""+gameShowInfo.getGameShowId()));
        parms.add(new EventParam("show_name",gameShowInfo.getGameType().getGameName()));
        parms.add(new EventParam("is_test_show", ""+gameShowInfo.getShowTypeForBI()));

        return parms;

    }
}
