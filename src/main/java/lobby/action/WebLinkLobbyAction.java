/*
 * Opens a lobby item's web URL in whatever activity handles viewing it. When the item carries a
 * reward, it also reports the key change and marks the item completed.
 */
package lobby.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;
import com.draviria.joyride.models.lobby.WebLinkLobbyContent;

public class WebLinkLobbyAction extends LobbyAction {
    public WebLinkLobbyAction(LobbyContent content, GameShowInfo info) {
        super(content, info);
    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();
        WebLinkLobbyContent webLinkLobbyContent = (WebLinkLobbyContent)content;


        //Open the web url of the content.
        String url = webLinkLobbyContent.getWebUrl();
        if(!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The intent is started from the application context, not from an activity, and
                // Android allows that only with FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JoyrideApplication.appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no activity can open the url; nothing to do
            }

            // The reward is granted whenever the URL is non-empty, even when no activity could
            // open it, because this check sits outside the try.
            if(content.getReward() > 0) {
                AppManager.getInstance().getSessionHelperL().reportLocalKeyChange(content.getReward(), content.getLobbyCategory(), this);
                content.setLobbyContentCompleted(true);
            }
        }
    }
}
