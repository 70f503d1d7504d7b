/*
 * Builds the analytics map for a click in a wallet deduction dialog and posts it as
 * "NOTIFICATION_GENERIC_CLICK" on the default event bus. Callers use trackClick directly for
 * confirm-style buttons and dismissDeduction for the "Dismiss" path.
 */
package app.audition.jumpcut;

import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.wallet.model.WalletDeductionModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.quest.UserManager;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class WalletDeductionTracker {
    /**
     * Logs the click first and then runs the callback, which may be null.
     */
    public static final void dismissDeduction(WalletDeductionTracker walletDeductionTracker, Runnable runnable, WalletDeductionModel walletDeductionModel) {
        walletDeductionTracker.trackClick("Dismiss", walletDeductionModel);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * viewName and buttonName are always set. The remaining click details come either from the
     * model's generic info or from the trigger source, amount, balance and currency.
     */
    public final void trackClick(String buttonName, WalletDeductionModel walletDeductionModel) {
        HashMap hashMap = new HashMap();
        String name = walletDeductionModel.getWalletDeductionDialogType().getName();
        Intrinsics.checkExpressionValueIsNotNull((Object) name, "walletDeductionModel.wal…ctionDialogType.getName()");
        hashMap.put("viewName", name);
        hashMap.put("buttonName", buttonName);
        // When generic click info is present it is copied as a whole, and the trigger source,
        // amount, balance and currency fields are skipped.
        if (walletDeductionModel.getWalletDeductionGenericClickBiInfo() != null) {
            hashMap.putAll(walletDeductionModel.getWalletDeductionGenericClickBiInfo());
        } else {
            String triggerSource = walletDeductionModel.getTriggerSource();
            if (triggerSource != null) {
                hashMap.put("clickDetailsOne", triggerSource);
            }
            String amountText = walletDeductionModel.getAmount().toString();
            Intrinsics.checkExpressionValueIsNotNull((Object) amountText, "walletDeductionModel.amount.toString()");
            hashMap.put("clickDetailsTwo", amountText);
            UserModel retrieveUser = UserManager.getInstance().retrieveUser();
            Intrinsics.checkExpressionValueIsNotNull((Object) retrieveUser, "UserService.getInstance().retrieveUser()");
            UserWallet userWallet = retrieveUser.getUserWallet();
            // The balance is read from the current user's wallet, and a missing wallet or balance
            // is reported as BigDecimal.ZERO, which is "0".
            BigDecimal totalBalance = userWallet != null ? userWallet.getTotalBalance() : null;
            if (totalBalance == null) {
                totalBalance = BigDecimal.ZERO;
            }
            String balanceText = totalBalance.toString();
            Intrinsics.checkExpressionValueIsNotNull((Object) balanceText, "(UserService.getInstance…gDecimal.ZERO).toString()");
            hashMap.put("clickDetailsThree", balanceText);
            hashMap.put("clickDetailsSeven", walletDeductionModel.getCurrencyCode());
        }
        // clickDetailsEight is written only for ContestCostDeductionPopup, in either branch, and
        // it replaces any value copied from the generic info. It takes the biInfo "field_8" entry,
        // or "" when the map or the key is missing.
        if (walletDeductionModel.getWalletDeductionDialogType() == PopupType.ContestCostDeductionPopup) {
            Map<String, String> biInfo = walletDeductionModel.getBiInfo();
            String field8 = "";
            if (biInfo != null) {
                field8 = biInfo.get("field_8");
                if (field8 == null) {
                    field8 = "";
                }
            }
            hashMap.put("clickDetailsEight", field8);
        }
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
    }
}
