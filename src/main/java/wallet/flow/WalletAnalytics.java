/*
 * Builds key-value maps for wallet analytics and sends them. Click and popup events are posted
 * through the default EventBus under generic event names, and wallet opens are logged through
 * BiEventManager. Several events add the media helper's tracking name from AppManager and a
 * currency value. That value is either the raw user currency code or a name derived from it by
 * getCurrencyName. The class holds no state, so its methods can be called in any order.
 */
package wallet.flow;

import com.draviria.joyride.AppManager;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class WalletAnalytics {

    /**
     * Sends a wallet button click on the ledger view, with the tracking name as the first detail
     * and the raw user currency code as the second.
     */
    public final void trackLedgerViewClick() {
        HashMap walletCountClick = k.e.a.a.OutlinedHelpers.mapOf(
            "viewName", "ledger_view",
                "buttonName", "wallet");
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        walletCountClick.put("clickDetailsOne", appManager.getMediaHelper().getTrackingName());
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");
        String currentCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentCurrency, "CurrencyManager.getInstance().currentCurrency");
        walletCountClick.put("clickDetailsTwo", currentCurrency);
        k.e.a.a.OutlinedHelpers.postEventRequest("NOTIFICATION_GENERIC_CLICK", walletCountClick, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Only the view and button names are sent for this click, with no tracking name or currency.
     */
    public final void trackTopMenuWalletClick() {
        HashMap walletCountClick = k.e.a.a.OutlinedHelpers.mapOf(
            "viewName", "top_menu",
                "buttonName", "wallet");
        k.e.a.a.OutlinedHelpers.postEventRequest("NOTIFICATION_GENERIC_CLICK", walletCountClick, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * The fixed detail "topmenuwallet" comes first, then the tracking name, then the currency name
     * from getCurrencyName rather than the raw code.
     */
    public final void trackInsufficientBalanceClick() {
        HashMap walletCountClick = k.e.a.a.OutlinedHelpers.mapOf(
            "viewName", "Insufficient_balance",
                "buttonName", "add_wallet_balance");
        walletCountClick.put("clickDetailsOne", "topmenuwallet");
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        walletCountClick.put("clickDetailsTwo", appManager.getMediaHelper().getTrackingName());
        String currencyName = this.getCurrencyName();
        walletCountClick.put("clickDetailsThree", currencyName);
        k.e.a.a.OutlinedHelpers.postEventRequest("NOTIFICATION_GENERIC_CLICK", walletCountClick, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * Carries the same three values as the insufficient balance click, but under popup keys and
     * the popup-shown event name.
     */
    public final void trackInsufficientBalancePopup() {
        HashMap popupShow = k.e.a.a.OutlinedHelpers.mapOf(
          "popupType", "Insufficient_balance",
                "popupName", "add_wallet_balance");
        popupShow.put("extraInfo", "topmenuwallet");
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        popupShow.put("extra_info_2", appManager.getMediaHelper().getTrackingName());
        String currencyName = this.getCurrencyName();
        popupShow.put("extra_info_3", currencyName);
        k.e.a.a.OutlinedHelpers.postEventRequest("NOTIFICATION_GENERIC_POP_SHOWN", popupShow, org.greenrobot.eventbus.EventBus.getDefault());
    }

    /**
     * A null currency and any code without a case give "DOLLAR".
     */
    public final String getCurrencyName() {
        String currency = CurrencyManager.getInstance().getUserCurrency();
        if (currency == null) {
            return "DOLLAR";
        }

        String currencyName;
        switch (currency) {
            case "INR":
                currencyName = "RUPEE";
                break;
            case "GBP":
                currencyName = "EURO";
                break;
            default:
                currencyName = "DOLLAR";
        }

        return currencyName;
    }

    public final void trackWalletOpen(TriggerSource triggerSource) {
        if (triggerSource == null) {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }

        String triggerSourceDetail;
        // Both TriggerSource constants have a case, so the default throw is reached only if a
        // constant is added without a mapping here.
        switch (triggerSource) {
            case LP_TOP_MENU:
                triggerSourceDetail = "topmenuwallet";
                break;
            case SETTINGS:
                triggerSourceDetail = "settings";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        final Map viewDetails = k.e.a.a.OutlinedHelpers.mapOf("view_details1", "ledger_view");
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        viewDetails.put("view_details3", appManager.getMediaHelper().getTrackingName());
        viewDetails.put("view_details4", triggerSourceDetail);
        // Logged as a view open of "user_wallet", with null as the third argument.
        BiEventManager.getDefaultInstance().logViewOpen("user_wallet", viewDetails, null);
    }
}
