/*
 * Handles the join and skip buttons of the bonus round popup for the controller it wraps. Both do
 * nothing for the host player, log a click carrying the user's key count, and record the choice in
 * the session's enabled preference, which is saved at once.
 */
package app.gameshow.lobby.countdown;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.bonus.BonusRoundPopup;

import app.quest.UserManager;

public class BonusRoundActionListener implements BonusRoundPopup.onBonusActionClicked {

    public final GameShowController owner;

    public BonusRoundActionListener(GameShowController gameShowController) {
        this.owner = gameShowController;
    }

    @Override
    public boolean onJoinBonusClicked(String title, String subtitle) {
        // Host players never join, and false goes back to the popup.
        if (this.owner.isHostPlayer) {
            return false;
        }
        this.owner.sendGenericClick("bonus_round", "Join Round", title, "" + UserManager.getInstance().getUserModel().getKeyCount());
        // If the preference is already enabled, the method returns true without checking
        // qualification again.
        if (!this.owner.session.preferences.enabled) {

            int intExtra = this.owner.session.gameShowInfo.isQualifiedForBonusRound() ? 1 : 0;
            // When not qualified, the purchase flow starts for this show, the round closes and
            // false is returned.
            if (intExtra == 0) {
                AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(this.owner.gameShowId, "bonus_round");
                this.owner.fragment.closeBonusRound();
                return false;
            }
            this.owner.fragment.startBonusRound();
            // The preference is set and saved only after the round starts, so a later join click
            // skips this whole block.
            this.owner.session.preferences.enabled = true;
            this.owner.session.preferences.save();
            AppManager.getInstance().getAccountHelper().publishDiscountUsed((int) this.owner.gameShowId);
        }
        return true;
    }

    @Override
    public void onSkipBonusClicked(String title, String subtitle) {
        // Hosts are ignored here too; for others, skipping clears and saves the preference before
        // the popup is hidden.
        if (!this.owner.isHostPlayer) {
            this.owner.sendGenericClick("bonus_round", "Skip Round", title, "" + UserManager.getInstance().getUserModel().getKeyCount());
            this.owner.session.preferences.enabled = false;
            this.owner.session.preferences.save();
            this.owner.hideBonusPopup();
        }
    }
}
