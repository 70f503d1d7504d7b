/*
 * Builds and posts analytics events for the KYC details and proof screens: two click events and
 * two popup-shown events. Each tracker fills a map with its screen identifiers, adds the user's
 * winnings amount as text (or "-1" when it is unavailable) and the user's currency, then hands the
 * map with the default EventBus to a Utils posting helper. Click events carry those two values
 * under clickDetailsTwo and clickDetailsThree, and popup events carry them under extra_info_2 and
 * extra_info_3. The class keeps no state and reads the UserService and CurrencyManager singletons
 * on every call.
 */
package app.kyc.flow;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;

import java.util.HashMap;

import app.currency.CurrencyManager;
import app.quest.UserService;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class KycAnalytics {
    /**
     * Records a click on the KYC details screen, with the button name as the caller gives it.
     */
    public final void trackKycButtonClick(String buttonName) {
        // A null button name fails fast with an exception naming the parameter, before any map is
        // built or any event is posted.
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        HashMap map = Utils.newHashMapFour(
                "viewName", "update_kyc_details",
                "buttonName", buttonName);
        // Any link in the service, user, wallet and winnings chain may be null, and any null
        // leaves value null so that the sentinel below applies.
        var userService = UserService.getInstance();
        UserModel userModel = userService != null
                ? userService.retrieveUser()
                : null;
        UserWallet userWallet = userModel != null
                ? userModel.getUserWallet()
                : null;
        Number value = userWallet != null
                ? userWallet.getWinningsAmount()
                : null;

        // For example, with no loaded user or no wallet, value becomes the Integer -1 and the
        // event carries "-1"; an amount that is present is sent in its own toString form.
        if (value == null) {
            value = -1;
        }

        map.put("clickDetailsTwo", value.toString());

        // The currency manager and its currency must be present, unlike the user chain; a null
        // from either check throws and the event is not posted.
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");

        String userCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull(userCurrency, "CurrencyManager.getInstance().currentCurrency");
        map.put("clickDetailsThree", userCurrency);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, EventBus.getDefault());
    }

    /**
     * Records the KYC details popup as shown, typed as a settings popup.
     */
    public final void trackKycPopupShown() {
        HashMap map = Utils.newHashMapFour("popupType", "settings",
                "popupName",
                "update_kyc_details");
        var userService = UserService.getInstance();
        UserModel userModel = userService != null
                ? userService.retrieveUser()
                : null;
        UserWallet userWallet = userModel != null
                ? userModel.getUserWallet()
                : null;
        Number value = userWallet != null
                ? userWallet.getWinningsAmount()
                : null;

        if (value == null) {
            value = -1;
        }

        map.put("extra_info_2", value.toString());
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");
        String userCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull(userCurrency, "CurrencyManager.getInstance().currentCurrency");
        map.put("extra_info_3", userCurrency);
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", map, EventBus.getDefault());
    }

    /**
     * Posts the same popup-shown event as trackKycPopupShown, but names the proof popup and adds
     * extraInfo proof_not_uploaded.
     */
    public final void trackProofNotUploadedPopup() {
        HashMap map = Utils.newHashMapFour("popupType", "settings",
                "popupName",
                "update_kyc_proof");
        map.put("extraInfo", "proof_not_uploaded");
        var userService = UserService.getInstance();
        UserModel userModel = userService != null
                ? userService.retrieveUser()
                : null;
        UserWallet userWallet = userModel != null
                ? userModel.getUserWallet()
                : null;
        Number value = userWallet != null
                ? userWallet.getWinningsAmount()
                : null;

        if (value == null) {
            value = -1;
        }

        map.put("extra_info_2", value.toString());
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");

        String userCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull(userCurrency, "CurrencyManager.getInstance().currentCurrency");
        map.put("extra_info_3", userCurrency);
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", map, EventBus.getDefault());
    }

    /**
     * Records a click on the proof screen and puts proofUploadStatus into clickDetailsOne; both
     * arguments are null-checked in order before any other work.
     */
    public final void trackProofUploadClick(String buttonName, String proofUploadStatus) {
        if (buttonName == null) {
            Intrinsics.checkParameterIsNotNull(null, "buttonName");
            throw null;
        }
        if (proofUploadStatus == null) {
            Intrinsics.checkParameterIsNotNull(null, "proofUploadStatus");
            throw null;
        }

        HashMap map = Utils.newHashMapFour(
                "viewName", "update_kyc_proof",
                "buttonName", buttonName);
        map.put("clickDetailsOne", proofUploadStatus);
        var userService = UserService.getInstance();
        UserModel userModel = userService != null
                ? userService.retrieveUser()
                : null;
        UserWallet userWallet = userModel != null
                ? userModel.getUserWallet()
                : null;
        Number value = userWallet != null
                ? userWallet.getWinningsAmount()
                : null;

        if (value == null) {
            value = -1;
        }

        map.put("clickDetailsTwo", value.toString());

        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");

        String userCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull(userCurrency, "CurrencyManager.getInstance().currentCurrency");
        map.put("clickDetailsThree", userCurrency);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, EventBus.getDefault());
    }

    /**
     * Only forwards to trackProofUploadClick, so it posts the same click event with the same null
     * checks.
     */
    public final void trackEvent(String buttonName, String proofUploadStatus) {
        trackProofUploadClick(buttonName, proofUploadStatus);
    }
}
