/*
 * Starts the purchase flow for the current show from a starter pack card, but only when the app
 * parameters allow buying or subscribing to keys; otherwise the tap only logs the click.
 */
package lobby.action;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.lobby.LobbyContent;

public class StarterPackAction extends LobbyAction {

    public StarterPackAction(LobbyContent content, GameShowInfo info) {
        super(content, info);
    }


    @Override
    public void postActionEvent() {
        super.postActionEvent();
        final boolean isVanillaBuild = AppParamModel.getInstance().isBuyingKeysAllowed() || AppParamModel.getInstance().isSubscribingKeysAllowed();
        if (isVanillaBuild) {
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(info.getGameShowId() , "starter_pack_free_trial_lobby");
        }
    }
}
