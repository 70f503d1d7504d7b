/*
 * Sends settings-screen analytics and the account-removal email. Click events go through
 * trackClick, which adds the fixed view name settings_view and the button name to any caller
 * details and posts them as NOTIFICATION_GENERIC_CLICK. View closes go to BiEventManager. The
 * response listener callbacks are empty, so responses delivered to this object are dropped.
 */
package app.settings;

import android.app.Activity;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.util.Utils;

public final class SettingsTracker implements IResponseListener<Object> {
    @Override
    public void success(Object response) {
    }

    @Override
    public void failure(Throwable e, String errorMessage) {
    }

    public final void sendAccountRemovalRequest(Activity activity) {
        String deviceDetails = DeviceInfo.getDeviceDetails(activity);
        // The body is the device details followed by two platform line separators, the --MESSAGE--
        // marker and two more line separators.
        AppUtils.sendFeedbackEmail(activity, AppStrings.reportEmail,
                "Account Removal Request", deviceDetails + System.getProperty("line.separator")
                        + System.getProperty("line.separator") + "--MESSAGE--"
                        + System.getProperty("line.separator") +
                        System.getProperty("line.separator"), -1);
    }

    public final void setVimojiEnabled(boolean enabled) {
        // The preference is written before the click is tracked, and the event name reflects the
        // new state.
        PreferenceStore.putBoolean("isVimojiEnabled", enabled);
        trackClick(enabled ? "vimoji_enable" :
                "vimoji_disable", null);
    }

    public final void trackView(String viewName, long duration, Map<String, String> map) {
        HashMap<String, Object> hashMap = Utils.newHashMapTwo("view_details1", viewName);
        if (!(map == null ||
                map.isEmpty())) {
            // Caller entries are added after view_details1, so a caller key with that name
            // replaces the view name.
            hashMap.putAll(map);
        }
        BiEventManager.getDefaultInstance().logViewClose(viewName, duration, hashMap, null, null);
    }

    public final void trackFollowerModeToggle(boolean enabled) {
        // The suffix encodes the outcome: 0 when the mode is turned off, 1 when it is turned on,
        // and 2 when it is turned on while the friend limit is already reached.
        if (enabled) {
            if (UserHelper.getInstance().isFriendLimitReached()) {
                trackClick("follower_mode_toggle_2", null);
        } else {
                trackClick("follower_mode_toggle_1", null);
        }
        } else {
            trackClick("follower_mode_toggle_0", null);
        }
    }

    public final void trackClick(String buttonName, Map<String, String> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Caller entries are copied into a new map so the passed map itself is not handed on; a
        // null map starts from an empty one.
        if (map != null) {
            hashMap.putAll(map);
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK",
                hashMap, Utils.putTwoEntriesAndBuild(hashMap, "viewName", "settings_view",
                        "buttonName", buttonName));
    }

    public final void trackSettingsClick(String buttonName) {
        UserWallet userWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
        Map clickDetails = Utils.newHashMapTwo("clickDetailsOne",
                "Settings");
        // With no wallet or no balance the amount is reported as 0, and with no wallet currency
        // the CurrencyManager user currency is used; for example, a null wallet sends
        // clickDetailsTwo as 0 and the manager's currency as clickDetailsThree.
        BigDecimal balance = userWallet != null ? userWallet.getTotalBalance() : null;
        if (balance == null) {
            balance = BigDecimal.ZERO;
        }
        String bigDecimal = balance.toString();
        clickDetails.put("clickDetailsTwo", bigDecimal);
        String currencyCode = userWallet != null ? userWallet.getCurrencyCode() : null;
        if (currencyCode == null) {
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            currencyCode = currencyManager.getUserCurrency();
        }
        clickDetails.put("clickDetailsThree", currencyCode);
        trackClick(buttonName, clickDetails);
    }
}
