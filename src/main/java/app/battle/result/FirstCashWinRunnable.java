/*
 * Shared stateless runnable that asks the rating popup manager whether to show its first cash
 * battle win popup, passing no data.
 */
package app.battle.result;

import java.util.Map;

import app.rating.PopupTrigger;
import app.rating.RatingPopupManager;

public final class FirstCashWinRunnable implements Runnable {
    public static final FirstCashWinRunnable INSTANCE = new FirstCashWinRunnable();

    @Override
    public final void run() {
        RatingPopupManager.getInstance().shouldShowPopup(PopupTrigger.FirstCashWinBattle, (Map) null);
    }
}
