/*
 * Handles the add-balance click of AddMoneyDialogFragment. It parses the typed amount into
 * fragment.depositAmount, records an analytics click that depends on the entry point, and then
 * either calls fragment.addMoney() at once or first shows a terms popup. The popup text is a JSON
 * object with title, cta and body keys, read from AppParamModel under a key built from the
 * language group. Built-in text is used when that value is empty. The accept button goes through
 * AgreementAcceptAction to a WalletAgreementDialog built with startDeposit.
 */
package app.wallet.deposit.ui

import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ViewIds
import app.popup.actions.PopupDialogFragment
import app.wallet.StringMapType
import app.wallet.deposit.AgreementAcceptAction
import app.wallet.deposit.AgreementDismissAction
import app.wallet.deposit.WalletAgreementDialog
import wallet.flow.EntryPoint
import com.google.android.material.textfield.TextInputEditText
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.broadcaster.compensation.CompensationAgreementDetailView
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import java.util.Locale

class AddBalanceClickListener(val fragment: AddMoneyDialogFragment) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        val vm = fragment.depositViewModel
        val input = fragment.requireView().findViewById<TextInputEditText>(ViewIds.et_deposit_input)
        // The amount is stored before either branch, so it is already set on the fragment whether
        // addMoney runs now or after the terms are accepted.
        fragment.depositAmount = vm.parseAmount(input.text.toString())
        // The top-menu entry records the wallet's add-balance click. Every other entry point records
        // the add_balance click.
        if (fragment.trigger == EntryPoint.LP_TOP_MENU) {
            AppManager.getInstance().mediaHelper.analytics.trackInsufficientBalanceClick()
        } else {
            val depositViewModel = fragment.depositViewModel

            // A null depositAmount is reported as "0".
            depositViewModel.trackButtonClick("add_balance", (fragment.depositAmount ?: 0L).toString())
        }
        // The terms have to be accepted before the deposit flow starts
        if (fragment.depositViewModel.isTncAccepted) {
            fragment.addMoney()
        } else {
            val activity = fragment.activity
            // This requires the fragment to be attached to an AppCompatActivity. The cast throws
            // when activity is null or of another type.
            val activityCast = activity as AppCompatActivity
            // Acceptance is recorded before addMoney is called, so the deposit starts only after
            // the terms are marked accepted.
            val startDeposit = {
                var deposiVM = fragment.depositViewModel

                deposiVM.acceptTnc()
                fragment.addMoney()
            }
            val agreementDialog = WalletAgreementDialog(activityCast, startDeposit) {

            }
            val appContextHelper = AppManager.getInstance()?.contextHelper

            var oldLangu = appContextHelper?.languageGroup ?: ""
            val sb = StringBuilder("wallet_tnc_text_")


            // For example, a language group of "EN" gives the key wallet_tnc_text_en. With no
            // context helper or no group, the key is just wallet_tnc_text_. Locale.US keeps the
            // lowercasing independent of the device locale.
            val key = sb.append(oldLangu.lowercase(Locale.US)).toString()
            val optString = AppParamModel.getInstance().getStringValue(key, "")

            // Built-in terms, used when no text is configured for the language
            val jsonContent = if (TextUtils.isEmpty(optString)) {
                var url = "{\"title\":\"Terms And Conditions\",\"cta\":\"I agree\",\"body\":\"To participate in cash contest, you confirm that you are at least 18 years of age or older and not located in any of these states - Arizona, Arkansas, Connecticut, Delaware, Florida, Louisiana, Montana, South Carolina, South Dakota, and Tennessee.\\nAny money added to your Deposit wallet cannot be withdrawn unless mandated by law.\\nTo withdraw funds from your winnings, your minimum balance needed in Winnings wallet should be $25 (for non-subscribers) and $10 (for subscribers).\\nIf the money in your deposit wallet is insufficient for paying entry fees, we may use your earnings wallet to debit your entry fees post your approval.\\nUnless otherwise required by law, no refunds are given. If you dispute an entry fees transaction due to a technical or other issues, please contact us at help@mail.example.\\nYou agree not to use any VPN or tunnelling tools to mask your IP to avoid location detection\"}"

                url
            } else {

                optString

            }

            // Gson throws on malformed configured JSON. Keys missing from a valid object read as
            // null and fall back to the defaults used below.
            val type = GsonParser.getInstance().gson.fromJson<HashMap<String, String>>(jsonContent, StringMapType().type)

            // activityRef may yield null, so both the content view and the transaction below are
            // guarded.
            val act = agreementDialog.activityRef.get() as AppCompatActivity?

            val jrDialogDataModel = JRDialogDataModel()
            val popUpFragment = PopupDialogFragment.newInstance(jrDialogDataModel)
            jrDialogDataModel.isCancelButtonVisible = true
            jrDialogDataModel.isOutsideCancelButtonVisible = false
            jrDialogDataModel.setTitleSeparatorVisible(false)
            jrDialogDataModel.title = type["title"] ?: "Terms and Conditions"


            val actions = ArrayList<JRPopupActionItem>()
            val jrPopupActionItem = JRPopupActionItem()
            jrPopupActionItem.setActionButtonText(type["cta"] ?: "I Agree")
            jrPopupActionItem.actionButtonColor = R.color.joyride_pink
            // Accepting is handled by AgreementAcceptAction, which gets both the agreement dialog
            // and the popup. Cancelling goes to AgreementDismissAction, which gets the dialog
            // only.
            jrPopupActionItem.jrAction = AgreementAcceptAction(agreementDialog, popUpFragment)
            actions.add(jrPopupActionItem)
            jrDialogDataModel.actionList = actions
            popUpFragment.cancelButtonText = "Cancel"
            popUpFragment.cancelListener = AgreementDismissAction(agreementDialog)
            val transaction = act?.supportFragmentManager?.beginTransaction()
            if (act != null) {
                val body = CompensationAgreementDetailView(act, null, 0, 6)
                body.setData(type["body"] ?: "")
                popUpFragment.contentView = body
            }

            val eventParamMap = ArrayMap<String, String>()
            eventParamMap["popupType"] = "wallet_terms_conditions"
            eventParamMap["popupName"] = "wallet_agreement"

            eventParamMap["extraInfo"] = type["title"] ?: "Terms and Conditions"

            // The shown event is posted on the default EventBus before show() is called. It
            // carries the popup type, the popup name and the resolved title.
            app.util.Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", eventParamMap, org.greenrobot.eventbus.EventBus.getDefault())
            popUpFragment.popupName = "compensation_reward_agreement"
            // show() commits the transaction under the tag compensation_reward_agreement. When act
            // was null, the transaction is null and no popup appears.
            transaction?.let { trans ->
                popUpFragment.show(trans, "compensation_reward_agreement")
            }
        }
    }
}
