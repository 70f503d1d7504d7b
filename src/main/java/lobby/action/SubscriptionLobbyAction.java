/*
 * After the base lobby action event, starts the purchase flow for the content's game show, tagged
 * "subscription_lobby". This happens only when buying keys or subscribing to keys is allowed.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

public class SubscriptionLobbyAction extends LobbyAction {
    public SubscriptionLobbyAction(LobbyContent content, GameShowInfo info) {
        super(content, info);
    }

    @Override
    public void postActionEvent() {
        super.postActionEvent();
        if(AppParamModel.getInstance().isBuyingKeysAllowed() ||
                AppParamModel.getInstance().isSubscribingKeysAllowed()) {
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(
                    info.getGameShowId(), "subscription_lobby");
        }
    }
}
