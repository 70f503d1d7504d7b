/*
 * Shows the result of an automatic payout request in a popup with a single Okay button. A null
 * error means success; otherwise the error code picks one of four failure kinds, and that kind
 * selects the title, message, icon and popup type. Titles and messages are looked up by key with
 * English defaults. The popup is shown with the user's winnings amount (or -1) and currency as
 * extra values, and pressing Okay runs onPopupDismissed, which notifies the rating manager only
 * after a success.
 */
package app.payout.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.currency.CurrencyManager;
import app.domain.PopupType;
import app.quest.UserService;
import app.rating.PopupTrigger;
import app.rating.RatingPopupManager;
import app.support.AppUtils;
import localization.TranslationCache;
import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.R;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.payout.kyc.view.KycResultContentView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PayoutStatusPopup {
    /**
     * The model, and the dialog built from it, are created once per instance, before
     * showStatusPopup applies any settings to the model.
     */
    public final JRDialogDataModel popupModel = new JRDialogDataModel();
    public PopupDialogFragment dialog = PopupDialogFragment.Companion.newInstance(popupModel);
    /**
     * activity supplies both the fragment manager and the context for the content view, and a null
     * activity fails fast.
     */
    public final void showStatusPopup(FragmentActivity activity, final GenericErrorMessage errorMessage) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        String titleText;
        String messageText;
        String messageToCopy = null;
        // 0 = success, 1 = generic failure, 2 = daily limit, 3 = phone check failed, 4 = phone linked to another user
        int statusType;
        if (errorMessage != null) {
            messageToCopy = errorMessage.getMessage();
            String code = errorMessage.getCode();

            if (code != null) {
                // Codes are grouped by hashCode and then confirmed with equals, so a different
                // code with the same hash, an unlisted code or a null code all become the generic
                // failure 1. For example, "auto_withdraw_request_daily_limit" yields 2, which
                // gives the limit title, message and popup type.
                switch (code.hashCode()) {
                    case -2042134684:
                        if (code.equals("auto_withdraw_beneficiary_phone_check_failed")) {
                            statusType = 3;
                            break;
                        }
                        statusType = 1;
                        break;
                    case -1857624941:
                        if (code.equals("auto_withdraw_beneficiary_phone_attached_to_other_user")) {
                            statusType = 4;
                            break;
                        }
                        statusType = 1;
                        break;
                    case -89073600:
                        if (code.equals("auto_withdraw_request_daily_limit")) {
                            statusType = 2;
                            break;
                        }
                        statusType = 1;
                        break;
                    default:
                        statusType = 1;
                        break;
                }
            }
            else {
                statusType = 1;
            }
        }
        else {
            statusType = 0;
        }
        // Hides both cancel buttons and the title separator, which leaves the single Okay action
        // below as the popup's visible way to close.
        popupModel.setOutsideCancelButtonVisible(false);
        popupModel.setCancelButtonVisible(false);
        popupModel.setTitleSeparatorVisible(false);
        JRPopupActionItem actionItem = new JRPopupActionItem();
        actionItem.setActionButtonType(JRPopupActionItem.ActionButtonType.solid);
        actionItem.setActionButtonText(TranslationCache.translateOrDefault("PayoutStatusPopup_Okay_Button",
                "Okay").toString());
        actionItem.setActionButtonColor(R.color.joyride_pink);
        actionItem.setActionButtonTextColor(R.color.white);
        actionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                // Dismissal handling runs before the dialog is dismissed and uses the errorMessage
                // captured for this call.
                PayoutStatusPopup.this.onPopupDismissed(errorMessage);
                PayoutStatusPopup.this.dialog.dismiss();
            }
        });
        List<JRPopupActionItem> actionList = new ArrayList();
        actionList.add(actionItem);
        popupModel.setActionList((List)actionList);
        this.dialog.cancelOnTouchOutside = false;
        // Statuses 3 and 4 use separate translation keys but have the same default title.
        if (statusType == 0) {
            titleText = TranslationCache.translateOrDefault("PayoutStatusPopup_SuccessTitle_Label",
                    "Withdraw request successful").toString();
        }
        else if (statusType == 1) {
            titleText = TranslationCache.translateOrDefault("PayoutStatusPopup_FailureTitle_Label",
                    "Transaction Error").toString();
        }
        else if (statusType == 2) {
            titleText = TranslationCache.translateOrDefault("PayoutStatusPopup_LimitTitle_Label",
                    "Withdrawals Limit Reached").toString();
        }
        else if (statusType == 3) {
            titleText = TranslationCache.translateOrDefault("PayoutStatusPopup_PhoneCheckFailedTitle_Label",
                    "Authentication Error!").toString();
        }
        else {
            // statusType is only ever set to 0 through 4, so this branch handles exactly status 4;
            // the message branch below works the same way.
            titleText = TranslationCache.translateOrDefault("PayoutStatusPopup_PhoneAttachedToOtherUserTitle_Label",
                    "Authentication Error!").toString();
        }
        if (statusType == 0) {
            messageText = TranslationCache.translateOrDefault("PayoutStatusPopup_SuccessSubTitle_Label",
                    "Money should reflect in your PayTM wallet within 2 hours.").toString();
        }
        else if (statusType == 1) {
            messageText = TranslationCache.translateOrDefault("PayoutStatusPopup_FailureSubTitle_Label",
                    "Your money is safe with us, please try again after sometime.").toString();
        }
        else if (statusType == 2) {
            messageText = TranslationCache.translateOrDefault("PayoutStatusPopup_LimitSubTitle_Label",
                    "Only one withdrawal allowed per day. Please try again tomorrow").toString();
        }
        else if (statusType == 3) {
            messageText = TranslationCache.translateOrDefault("PayoutStatusPopup_PhoneCheckFailedSubTitle_Label",
                    "Another PayTM no. is associated with this account.").toString();
        }
        else {
            messageText = TranslationCache.translateOrDefault("PayoutStatusPopup_PhoneAttachedToOtherUserSubTitle_Label",
                    "This number is linked to another Brightplay account.").toString();
        }
        if (messageToCopy != null) {
            AppUtils.isNeverEnabled();
        }
        // Only success gets the success tick; every failure kind shares the failure icon.
        int successIconRes = statusType == 0 ? R.drawable.ic_kyc_validation_success_tick : R.drawable.ic_kyc_validation_failure_tick;
        // A new result view is built on each call with the chosen texts and icon, then set as the
        // dialog's content view.
        KycResultContentView contentView = new KycResultContentView(activity, null, 0, 6);
        contentView.showResult(titleText, messageText, successIconRes);
        dialog.contentView = contentView;
        // The popup type follows the status in the same way as the texts, so each failure kind
        // gets its own popup type.
        PopupType popupType = statusType == 0 ? PopupType.AutoPayoutResultSuccessPopup : (statusType == 1 ? PopupType.AutoPayoutResultErrorPopup
                : (statusType == 2 ? PopupType.AutoPayoutResultLimitPopup :(statusType == 3 ? PopupType.AutoPayoutResultBeneficiaryPhoneCheckFailed :PopupType.AutoPayoutResultBeneficiaryPhoneAttachedToOtherUser)));
        PopupDialogFragment popupDialog = dialog;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
        // extra_info_2 holds the winnings as text, or "-1" when the user, wallet or amount is
        // missing; extra_info_3 holds the user's currency, which must be non-null or the check
        // throws.
        Map valueMap = (Map)(new LinkedHashMap());
        var userService = UserService.getInstance();
        UserModel userModel = userService != null ? userService.retrieveUser() : null;
        UserWallet userWallet = userModel != null ? userModel.getUserWallet() : null;
        Number winnings = userWallet != null ? userWallet.getWinningsAmount() : null;
        if (winnings == null) {
            winnings = -1;
        }
        valueMap.put("extra_info_2", winnings.toString());
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(currencyManager, "CurrencyManager.getInstance()");
        String currentCurrency = currencyManager.getUserCurrency();
        Intrinsics.checkExpressionValueIsNotNull(currentCurrency, "CurrencyManager.getInstance().currentCurrency");
        valueMap.put("extra_info_3", currentCurrency);
        popupDialog.showDialog(supportFragmentManager, popupType, valueMap);
    }

    /**
     * Only a success, meaning a null errorMessage, marks a cash-out as requested and then asks the
     * rating manager whether to show its popup for the DelightfulWithdrewCash trigger; failures do
     * nothing.
     */
    public final void onPopupDismissed(GenericErrorMessage errorMessage) {
        if (errorMessage == null) {
            RatingPopupManager.getInstance().markCashOutRequested();
            RatingPopupManager.getInstance().shouldShowPopup(PopupTrigger.DelightfulWithdrewCash, (Map)null);
        }

    }
}
