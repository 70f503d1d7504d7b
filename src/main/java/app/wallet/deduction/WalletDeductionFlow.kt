/*
 * Charges the user's wallet for an entry cost. startDeductionFlow first converts the model into
 * the user's currency. It then compares the amount with the total the calculator allows to be cut.
 * From that it either deducts at once, shows a confirm popup that splits the cost into bonus,
 * deposit and winnings, or shows a shortage popup that leads to the deposit dialog. The model and
 * listener are kept in fields, and deductWalletBalance reports its result through that listener.
 * undoLocalDeduction adds the same split back to the cached wallet, updateWalletFromServer swaps
 * in a server wallet, and both lock on the cached wallet object.
 */
package app.wallet.deduction

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.audition.audition_creation.view.ResourceDeductionPopupTopView
import com.draviria.joyride.models.AppParamModel
import com.draviria.joyride.models.payments.UserWallet
import com.draviria.joyride.monetization.models.ConsumableProduct
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem
import com.draviria.joyride.wallet.helper.WalletDeductionFlowListener
import com.draviria.joyride.wallet.model.WalletDeductionModel
import app.audition.AuditionConfig
import app.audition.jumpcut.WalletDeductionConfirmAction
import app.audition.jumpcut.WalletDeductionTracker
import app.battle.analytics.BattleConfig
import app.util.Utils
import app.currency.CurrencyManager
import app.domain.PopupType
import app.adjust.request.Notification.RemoteCashUpdated
import localization.TranslationCache
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.ui.room.PopupDialogHelper
import app.popup.actions.PopupDialogFragment
import app.support.AppUtils
import app.text.Formatter
import app.quest.UserService
import wallet.flow.EntryPoint
import wallet.flow.TriggerSource
import wallet.flow.WalletDeductionCalculator
import app.wallet.deposit.ui.AddMoneyDialogFragment
import app.wallet.deposit.ui.TransactionHistoryFragment
import java.math.BigDecimal
import java.util.Locale

class WalletDeductionFlow {

    /**
     * Null until startDeductionFlow runs; it then holds the caller's own object, whose amount and
     * currency may already have been rewritten by the conversion step.
     */
    var walletDeductionModel: WalletDeductionModel? = null
    /**
     * deductWalletBalance reads this field when the update callback fires, not when the deduction
     * is requested, so the listener stored at that moment is the one notified.
     */
    var walletDeductionFlowListener: WalletDeductionFlowListener? = null

    /**
     * Precondition for the popup paths: the current activity must be an AppCompatActivity, because
     * both casts are unchecked and throw on null or another type.
     */
    fun startDeductionFlow(walletDeductionModel: WalletDeductionModel, walletDeductionFlowListener: WalletDeductionFlowListener) {
        val targetCurrency = CurrencyManager.getInstance().userCurrency
        val walletDeductionCurrency = walletDeductionModel.currencyCode
        // The conversion mutates the passed model in place. All later comparisons, splits and
        // formatted amounts are therefore in the user's currency, and the caller sees the
        // converted amount and code afterwards.
        if (targetCurrency != walletDeductionCurrency) {
            val convertedAmount = CurrencyManager.getInstance().convertToUserCurrency(walletDeductionModel.amount, walletDeductionCurrency)
            walletDeductionModel.amount = convertedAmount
            walletDeductionModel.currencyCode = targetCurrency
        }
        this.walletDeductionModel = walletDeductionModel
        this.walletDeductionFlowListener = walletDeductionFlowListener
        this.walletDeductionModel?.let {
            // The balance counts as sufficient when amount <= cutAmount. For example, amount 10
            // with cutAmount 12 takes the sufficient branch, while cutAmount 7 takes the shortage
            // branch and reports 3 as lacking.
            val cutAmount = WalletDeductionCalculator.instance.getTotalDeduction(it.amount, it.maxBonusCutPercentage, it.maxWinningsCutPercentage)
            if (it.amount <= cutAmount) {
                this.walletDeductionFlowListener?.onSufficientBalanceFlowStarted()
                // With bypass set, no popup is shown and the deduction request is sent straight
                // away. The listener has already been told a sufficient-balance flow started.
                if (it.shouldBypassConfirmationFlow) {
                    deductWalletBalance(it)
                } else {
                    val walletDeductionTracker = WalletDeductionTracker()
                    val activity = AppUtils.getCurrentActivity() as AppCompatActivity
                    // The runnable gets this flow and the model, and is handed to the confirm
                    // action below rather than being run here.
                    val autoDeduction = AutoDeductionRunnable(this, it)
                    val dismissAction = NoOpRunnable.INSTANCE
                    val jrDialogModel = JRDialogDataModel()
                    val popupDialogFragment = PopupDialogFragment.newInstance(jrDialogModel)
                    jrDialogModel.setOutsideCancelButtonVisible(true)
                    jrDialogModel.setCancelButtonVisible(false)
                    jrDialogModel.setTitleSeparatorVisible(false)
                    // Only contest and battle popups get a title ("Enter" plus the section
                    // heading); any other dialog type gets an empty title.
                    val title = when (it.walletDeductionDialogType) {
                        PopupType.ContestCostDeductionPopup -> String.format(Locale.US, "%s %s", "Enter", AppParamModel.getInstance().getStringValue("contest_section_heading", "Contest"))
                        PopupType.BattleCostDeductionPopup -> String.format(Locale.US, "%s %s", "Enter", BattleConfig.accessor.getBattleSectionHeading())
                        else -> ""
                    }
                    jrDialogModel.setTitle(title)
                    val actionCTA = JRPopupActionItem()
                    actionCTA.actionButtonText = "Confirm"
                    // The button identifier is the dialog type's identifierPrefix joined with
                    // "_primary_button" through Formatter.
                    actionCTA.identifier = Formatter.format(it.walletDeductionDialogType.identifierPrefix, "_primary_button")
                    actionCTA.actionButtonColor = R.color.joyride_pink
                    // Confirming is delegated to this action, which receives the tracker, the
                    // converted model, the auto-deduction runnable and the fragment it belongs to.
                    actionCTA.jrAction = WalletDeductionConfirmAction(walletDeductionTracker, it, autoDeduction, popupDialogFragment)
                    jrDialogModel.actionList = arrayListOf(actionCTA)
                    popupDialogFragment.cancelOnTouchOutside = false
                    // Dismiss and back are tracked under different labels, but both then run the
                    // same no-op action, so neither deducts anything or notifies the listener.
                    popupDialogFragment.cancelListener = {
                        walletDeductionTracker.trackClick("Dismiss", it)
                        dismissAction.run()
                    }
                    popupDialogFragment.backButtonListener = {
                        walletDeductionTracker.trackClick("Back", it)
                        dismissAction.run()
                    }
                    val view = ResourceDeductionPopupTopView(activity, null, 0, 6)
                    view.setEntryFee(Pair(TranslationCache.translateOrDefault("ResourceDeductionPopup_EntryCharge_Title", "Entry fee").toString(), CurrencyManager.getInstance().formatConverted(it.amount, it.currencyCode)))
                    val distribution = arrayListOf<Pair<String, String>>()
                    // The split is recomputed from the same amount and caps used for cutAmount.
                    // Only positive shares become rows: with bonus 0, deposit 8 and winnings 2,
                    // the popup lists Deposit and Winnings only.
                    val (bonusCut, depositCut, winningsCut) = WalletDeductionCalculator.instance.splitDeduction(it.amount, it.maxBonusCutPercentage, it.maxWinningsCutPercentage)
                    if (bonusCut > BigDecimal.ZERO) {
                        distribution += Pair(TranslationCache.translateOrDefault("ResourceDeductionPopup_FromBonus_Title", "Bonus").toString(), CurrencyManager.getInstance().formatConverted(bonusCut, it.currencyCode))
                    }
                    if (depositCut > BigDecimal.ZERO) {
                        distribution += Pair(TranslationCache.translateOrDefault("ResourceDeductionPopup_FromDeposit_Title", "Deposit").toString(), CurrencyManager.getInstance().formatConverted(depositCut, it.currencyCode))
                    }
                    if (winningsCut > BigDecimal.ZERO) {
                        distribution += Pair(TranslationCache.translateOrDefault("ResourceDeductionPopup_FromWinnings_Title", "Winnings").toString(), CurrencyManager.getInstance().formatConverted(winningsCut, it.currencyCode))
                    }
                    view.setWalletDistribution(distribution)
                    popupDialogFragment.contentView = view
                    val supportFragmentManager = activity.supportFragmentManager
                    val popupType = it.walletDeductionDialogType
                    val shownPopupBIInfo: MutableMap<String, Any?> = mutableMapOf()
                    // A caller-supplied BI map is copied as is. Without one, the map falls back to
                    // amount, current total balance (zero when there is no wallet) and currency
                    // code.
                    if (it.walletDeductionPopupShownBiInfo != null) {
                        shownPopupBIInfo.putAll(it.walletDeductionPopupShownBiInfo)
                    } else {
                        shownPopupBIInfo["extra_info_2"] = it.amount.toString()
                        shownPopupBIInfo["extra_info_3"] = (UserService.getInstance().retrieveUser().userWallet?.totalBalance
                            ?: BigDecimal.ZERO).toString()
                        shownPopupBIInfo["extra_info_7"] = it.currencyCode
                    }
                    // Contest popups always carry extra_info_8, taken from biInfo "field_8", or an
                    // empty string when the map or key is missing.
                    if (it.walletDeductionDialogType == PopupType.ContestCostDeductionPopup) {
                        shownPopupBIInfo["extra_info_8"] = it.biInfo?.get("field_8") ?: ""
                    }
                    popupDialogFragment.showDialog(supportFragmentManager, popupType, shownPopupBIInfo)
                }
            } else {
                // Shortage path: no deduction is attempted here. The only way forward the popup
                // offers is its CTA to the deposit dialog.
                this.walletDeductionFlowListener?.onInsufficientBalanceFlowStarted()
                val walletAmount = it.amount
                val currencyCode = it.currencyCode
                val insufficientBalanceModel = AuditionConfig.instance.getDepositShortagePopupDetails()
                // The shortfall is amount minus cutAmount, formatted in the converted currency and
                // substituted for the "{cash}" placeholder in the configured subtitle.
                val lackingMoney = CurrencyManager.getInstance().formatConverted(walletAmount.subtract(cutAmount), currencyCode)
                PopupDialogHelper(AppUtils.getCurrentActivity() as AppCompatActivity).show(
                    insufficientBalanceModel.title,
                    insufficientBalanceModel.subtitle.replace("{cash}", lackingMoney),
                    insufficientBalanceModel.cta,
                    R.color.joyride_pink,
                    this.walletDeductionModel?.inSufficientBalanceDialogType ?: PopupType.DepositShortagePopup, null,
                    {
                        // The CTA opens the deposit dialog; the second lambda is an empty handler.
                        showDepositDialog()
                    },
                    {
                    },
                    this.walletDeductionModel?.inSufficientBalancePopupShownBiInfo?.toMap(), false, true
                )
            }
        }
    }

    /**
     * True only for INR users whose discovery helper lists at least one product passing the
     * ConsumableProduct validity check. The app-param check does not depend on the element, so
     * when it is false the result is false. An empty product list also gives false.
     */
    fun hasRechargeableProduct(): Boolean {
        if (CurrencyManager.getInstance().userCurrency == "INR") {
            val discoveryHelper = AppManager.getInstance().getDiscoveryHelper()
            return discoveryHelper.rechargingProducts.any {
                AppParamModel.getInstance().isRechargingProduct() && it.isValid(ConsumableProduct::class.java)
            }
        }
        return false
    }

    /**
     * True if either flag is on. With the fallbacks passed here, the result is true unless
     * show_deposit_wallet is set to false and show_bonus_wallet is not true.
     */
    fun shouldShowWalletBreakdown(): Boolean =
        AppParamModel.getInstance().getBoolParamChecked("show_bonus_wallet", false) || AppParamModel.getInstance()
            .getBoolParamChecked("show_deposit_wallet", true)

    fun showDepositDialog() {
        // Same unchecked cast as in the flow: a missing or non-AppCompat activity throws before
        // the dialog is created.
        val activity = AppUtils.getCurrentActivity() as AppCompatActivity
        val fragmentManager = activity.supportFragmentManager
        AddMoneyDialogFragment.newInstance(EntryPoint.CONTEST_FLOW.name)
            .show(fragmentManager, "DepositDialogFragment")
    }

     /**
      * Sends each share as a negative delta in the order deposit, bonus, winnings. A split of
      * (bonus 2, deposit 5, winnings 3) becomes updateWallet(-5, -2, -3, ...). The boolean result
      * is then mapped to the listener's success or failure callback.
      */
     fun deductWalletBalance(it: WalletDeductionModel) {
        val callback: Consumer<Boolean> = Consumer { result: Boolean ->
            if (result) {
                walletDeductionFlowListener?.onSufficientBalanceDeductionRequestSuccess()
            } else {
                walletDeductionFlowListener?.onSufficientBalanceDeductionRequestFailure()
            }
        }

        val cutConfig = WalletDeductionCalculator.instance.splitDeduction(
            it.amount,
            it.maxBonusCutPercentage,
            it.maxWinningsCutPercentage
        )
        UserService.getInstance().retrieveUser().updateWallet(
            cutConfig.second.multiply(BigDecimal.valueOf(-1)),
            cutConfig.first.multiply(BigDecimal.valueOf(-1)),
            cutConfig.third.multiply(BigDecimal.valueOf(-1)),
            it.currencyCode,
            it.payload,
            callback
        )
    }

    /**
     * The amounts restored come from recomputing the split from the model, so the model must still
     * hold the amount and caps used when deducting. lastTotalBalance is matched against
     * BigDecimal.toString, which depends on scale: "10.0" and "10.00" do not match.
     */
    public fun undoLocalDeduction(it: WalletDeductionModel, lastTotalBalance: String) {
        val cutConfig = WalletDeductionCalculator.instance.splitDeduction(
            it.amount,
            it.maxBonusCutPercentage,
            it.maxWinningsCutPercentage
        )
        // When there is no user or no wallet, the method returns without changing anything.
        val userService = UserService.getInstance().retrieveUser()
        val wallet = userService?.userWallet
        if (wallet != null) {
            // Locks the same wallet instance that updateWalletFromServer locks before replacing
            // it, so an undo and a replacement of that instance do not interleave.
            synchronized(wallet) {
                // only touch the wallet if its balance is still the one the caller saw
                if (wallet.totalBalance.toString() == lastTotalBalance) {
                    // Each bucket gets its share from splitDeduction back: deposit into amount,
                    // bonus into bonusAmount, winnings into winningsAmount.
                    wallet.amount = wallet.amount.add(
                        cutConfig.second
                    )
                    wallet.bonusAmount = (
                        wallet.bonusAmount.add(
                            cutConfig.first
                        )
                    )
                    wallet.winningsAmount = (
                        wallet.winningsAmount.add(
                            cutConfig.third
                        )
                    )
                    // The user is persisted only when the balance matched. On a mismatch the
                    // restore is skipped entirely.
                    UserService.getInstance().saveUser(userService)
                }
            }
        }
    }

    /**
     * The transaction history opens only when showSignupPopup returns false. The top-menu wallet
     * click is tracked in both cases.
     */
    fun showTransactionDialog(activity: AppCompatActivity) {
        if (!GuestLoginManager.getInstance()
                .showSignupPopup(activity, GuestRegistrationSource.Wallet)
        ) {
            val fragmentManager = activity.supportFragmentManager
            TransactionHistoryFragment.newInstance(TriggerSource.LP_TOP_MENU.name)
                .show(fragmentManager, "Transaction")
        }
        AppManager.getInstance().mediaHelper.analytics.trackTopMenuWalletClick()
    }

    /**
     * Any currency code not listed, including lowercase variants, falls back to the dollar icons.
     */
    fun getCurrencyDrawable(currencyCode: String, isIconColored: Boolean): Int {
        return when (currencyCode) {
            "USD" -> if (isIconColored) R.drawable.ic_dollar_icon else R.drawable.ic_dollar_icon_black
            "BRL" -> if (isIconColored) R.drawable.ic_brazil_icon else R.drawable.ic_brazil_icon_black
            "INR" -> if (isIconColored) R.drawable.ic_rupee_icon else R.drawable.ic_rupee_icon_black
            "GBP" -> if (isIconColored) R.drawable.ic_pound_icon else R.drawable.ic_pound_icon_black
            "MXN" -> if (isIconColored) R.drawable.ic_peso_icon else R.drawable.ic_peso_icon_black
            else -> if (isIconColored) R.drawable.ic_dollar_icon else R.drawable.ic_dollar_icon_black
        }
    }

    /**
     * Shows a formatted zero when the user has no wallet.
     */
    fun getWalletBalanceText(): String {
        val wallet = UserService.getInstance().retrieveUser().userWallet
        val walletBalance =
            wallet?.totalBalance
                ?: BigDecimal.ZERO
        return CurrencyManager.getInstance().formatNumber(walletBalance)
    }

    /**
     * Adds userId to the caller's map (0 when there is no user). It then converts the map to JSON
     * with Gson and parses it as a UserWallet.
     */
    fun updateWalletFromServer(walletModelAsMap: MutableMap<String, Any?>) {
        try {
            val userService = UserService.getInstance().retrieveUser()
            walletModelAsMap["userId"] = userService?.userId ?: 0L
            val walletModel = app.common.json.JsonUtils.parseJsonToClass(
                GsonParser.getInstance().gson.toJson(walletModelAsMap),
                UserWallet::class.java
            )
            // The cached wallet is replaced only when a user exists and already has a wallet.
            // RemoteCashUpdated is posted whenever parsing succeeded, even if nothing was
            // replaced.
            if (walletModel != null) {
                val currentUserService = UserService.getInstance().retrieveUser()
                if (currentUserService != null) {
                    val oldWallet: UserWallet? = currentUserService.userWallet
                    if (oldWallet != null) {
                        synchronized(oldWallet) {
                            currentUserService.userWallet = walletModel
                            UserService.getInstance().saveUser(currentUserService)
                        }
                    }
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(RemoteCashUpdated())
            }
        } catch (e : Exception) {
            Log.println(Log.WARN, "WalletHandler", "WalletHandler::updateWalletPubnub with exception " + e.message)
        }
    }

}
