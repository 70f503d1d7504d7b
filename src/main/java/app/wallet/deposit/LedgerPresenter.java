/*
 * Builds analytics payloads for the ledger screen and sends them down two channels: view open and
 * close go to BiEventManager, and button clicks are posted on the default EventBus as
 * NOTIFICATION_GENERIC_CLICK. The wallet is read on each call; a missing wallet or balance becomes
 * zero, and a missing currency code becomes the user's currency from CurrencyManager.
 * trackLedgerViewEnter stores a wall-clock timestamp that trackLedgerViewExit subtracts to get the
 * time on screen, so enter must run before exit for that duration to mean anything.
 */
package app.wallet.deposit;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.wallet.model.LedgerEntryModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.support.ElapsedTimeClock;
import app.wallet.WalletType;
import app.engage.core.LazyFactory;
import app.util.Utils;

import kotlin.Lazy;

public final class LedgerPresenter {
    /**
     * Wall-clock seconds set by trackLedgerViewEnter and read by trackLedgerViewExit; before any
     * enter call it is 0, so the logged duration would be the full clock value.
     */
    public long lastViewTime;
    /**
     * CurrencyManager singleton fetched lazily on first getValue and shared by the methods that
     * format amounts.
     */
    public final Lazy currencyManager = LazyFactory.lazy(() -> CurrencyManager.getInstance());

    /**
     * Stamps the entry time first, then logs a "ledger_view" open event carrying the total balance
     * and currency code.
     */
    public final void trackLedgerViewEnter() {
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        this.lastViewTime = elapsedTimeClock.getWallClockSeconds();
        UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        BigDecimal totalBalance;
        // Both a missing wallet and a wallet with a null total fall back to zero, so toPlainString
        // below never sees null.
        if (wallet == null || (totalBalance = wallet.getTotalBalance()) == null) {
            totalBalance = BigDecimal.ZERO;
        }
        ((CurrencyManager) this.currencyManager.getValue()).formatConverted(totalBalance, wallet != null ? wallet.getCurrencyCode() : null);
        Map map = new HashMap();
        map.put("view_details1", "user_wallet");
        String plainString = totalBalance.toPlainString();
        map.put("view_details3", plainString);
        String currencyCode;
        // Uses the wallet's own code when present; otherwise, for example with no wallet, the code
        // comes from CurrencyManager's user currency.
        if (wallet == null || (currencyCode = wallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("view_details4", currencyCode);
        BiEventManager.getDefaultInstance().logViewOpen("ledger_view", map, null);
    }

    public final void trackBackClick() {
        BigDecimal zero;
        UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        if (userWallet == null || (zero = userWallet.getTotalBalance()) == null) {
            zero = BigDecimal.ZERO;
        }
        // Starts from a map with view and button names already set; the balance and currency are
        // added under the clickDetails keys.
        HashMap map = Utils.newHashMapFour("viewName", "ledger_view", "buttonName", "back");
        String plainString = zero.toPlainString();
        map.put("clickDetailsTwo", plainString);
        String currencyCode;
        if (userWallet == null || (currencyCode = userWallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("clickDetailsThree", currencyCode);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Neither cashType nor its wallet amount is null-checked, so both must be non-null; the button
     * name is the type's BI text.
     */
    public final void trackCashTypeClick(WalletType cashType) {
        HashMap map = Utils.newHashMapTwo("viewName", "ledger_view");
        map.put("buttonName", cashType.getBiText());
        String plainString = cashType.getWalletAmount().toPlainString();
        map.put("clickDetailsTwo", plainString);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public final void trackTransactionDetail(LedgerEntryModel entry) {
        HashMap map = Utils.newHashMapFour("viewName", "ledger_view", "buttonName", "show_transaction_detail");
        Lazy lazy = this.currencyManager;
        String formatConverted = ((CurrencyManager) lazy.getValue()).formatConverted(entry.getOriginalAmount(), entry.getOriginalCurrencyCode());
        map.put("clickDetailsTwo", formatConverted);
        String transactionId = entry.getTransactionId();
        // A null transaction id is sent as an empty string so the map never holds null for that
        // key.
        if (transactionId == null) {
            transactionId = "";
        }
        map.put("clickDetailsThree", transactionId);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
    }

    public final void trackLedgerViewExit() {
        BigDecimal zero;
        UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        if (userWallet == null || (zero = userWallet.getTotalBalance()) == null) {
            zero = BigDecimal.ZERO;
        }
        Map map = Utils.newHashMapTwo("view_details1", "user_wallet");
        String plainString = zero.toPlainString();
        map.put("view_details3", plainString);
        String currencyCode;
        if (userWallet == null || (currencyCode = userWallet.getCurrencyCode()) == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        map.put("view_details4", currencyCode);
        ElapsedTimeClock elapsedTimeClock = ElapsedTimeClock.getInstance();
        // Duration is now minus lastViewTime; for example, entering at 1000 and exiting at 1045
        // logs 45 seconds.
        BiEventManager.getDefaultInstance().logViewClose("ledger_view", elapsedTimeClock.getWallClockSeconds() - this.lastViewTime, map, null, null);
    }
}
