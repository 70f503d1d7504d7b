/*
 * Handles loot drop callbacks. Activation compares the user's key count with the configured cost:
 * users with too few keys are sent to a purchase flow, and others spend the keys and disable the
 * challenger drop. Enabling the drop resets the loot state.
 */
package app.gameshow.launchpad;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.LootDrop.OnLootDropListener;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import app.battle.analytics.JoyrideUtils;
import app.game.loot.LootDropState;
import app.quest.UserManager;

public class LootDropListener implements OnLootDropListener {

    public final GameShowFragment gameScreen;
    public final GameShowInfo gameShowInfo;

    public LootDropListener(GameShowFragment gameShowFragment, GameShowInfo gameShowInfo) {
        this.gameScreen = gameShowFragment;
        this.gameShowInfo = gameShowInfo;
    }

    @Override
    public void onLootDropActivated() {
        int userKeys = UserManager.getInstance().getUserModel().getKeyCount();
        int lootKeysRequired = AppParamModel.getInstance().getLootConfiguration().getActivationKeyCost();
        // Equal counts pass: with 5 keys and a cost of 5 the drop activates, while a cost of 6
        // opens the purchase flow.
        if (lootKeysRequired > userKeys) {
            AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(gameShowInfo.getGameShowId(), "loot_drop_insufficient_keys ");
        } else {
            gameScreen.setLootState(LootDropState.DROP_CHALLENGER_DISABLED);
            JoyrideUtils.dropOrActivateLoot(gameShowInfo.getGameShowId(), false);

            // The cost read above is the amount spent here, so the charge matches the amount that
            // was checked.
            gameScreen.gameShowController.spendKeys(lootKeysRequired, "loot_drop_enable", true);

            gameScreen.trackLootDropEnable();
        }
    }

    @Override
    public void onLootDropEnabled() {
        JoyrideUtils.dropOrActivateLoot(gameShowInfo.getGameShowId(), true);
        gameScreen.setLootState(LootDropState.NONE);
        gameScreen.trackStartLootDrop();
    }
}
