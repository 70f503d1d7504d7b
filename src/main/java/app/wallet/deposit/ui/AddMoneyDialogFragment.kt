/*
 * Full-screen dialog where the user tops up their wallet, through either Stripe or Google Billing
 * depending on the presenter's platform. onCreate prepares a Stripe payment session on the shared
 * payment manager, and onViewCreated fills in the balance, the suggested amounts and the amount
 * field. addMoney starts the purchase, and the result comes back as EventBus notifications, which
 * are received only between onStart and onStop. Those notifications hide the loader and show a
 * success or failure popup whose callback dismisses this dialog. The session and the manager's
 * progressBarListener must be released in onDestroy.
 */
package app.wallet.deposit.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.adjust.request.Notification
import app.analytics2.BiEventManager
import app.domain.PopupType
import app.payment.stripe.StripePaymentManager
import app.support.AppUtils
import app.support.PreferenceStore
import app.ui.room.GridSpacingDecoration
import app.ui.room.LightFullScreenDialogFragment
import app.ui.room.PopupDialogHelper
import app.wallet.WalletRechargeConfig
import wallet.adapter.SuggestionAdapter
import app.wallet.deposit.WalletRechargePresenter
import wallet.flow.EntryPoint
import com.google.gson.reflect.TypeToken
import com.draviria.joyride.AppManager
import com.draviria.joyride.GsonParser
import com.draviria.joyride.R
import com.draviria.joyride.audition.model.SimplePopupInfoData
import com.draviria.joyride.launchpad.LaunchPadActivity
import com.draviria.joyride.models.AppParamModel
import app.quest.UserService
import com.draviria.joyride.wallet.helper.ProgressBarListener
import com.draviria.joyride.wallet.model.CurrencyPlatform
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionConfig
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.layout_add_money_view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddMoneyDialogFragment : LightFullScreenDialogFragment(), ProgressBarListener {

    /**
     * Comes from getInstance, so the same manager outlives this fragment; the fragment's activity
     * and listener are written into it.
     */
    val stripePaymentHandler: StripePaymentManager by lazy {
        StripePaymentManager.getInstance()
    }

    val depositViewModel: WalletRechargePresenter by lazy {
        WalletRechargePresenter()
    }
    /**
     * Set from the result of the payment session's init and checked by addMoney before any
     * purchase starts.
     */
    var paymentSessionReady = false
    /**
     * Index into the presenter's rechargeProducts for the Google Billing purchase; onViewCreated
     * resets it to 0.
     */
    @JvmField var selectedIndex: Int = 0
    /**
     * Amount sent to Stripe and recorded as the highest deposit on success; a null value is
     * treated as 0 in addMoney.
     */
    var depositAmount: Long? = 0L
    var trigger = EntryPoint.SETTINGS

    /**
     * Passing savedInstanceState to init lets the session restore the state written in
     * onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        stripePaymentHandler.activity = hostActivity
        stripePaymentHandler.paymentSession = PaymentSession(hostActivity)
        paymentSessionReady = stripePaymentHandler.paymentSession.init(
            stripePaymentHandler,
            PaymentSessionConfig.Builder()
                .setHiddenShippingInfoFields()
                .setHiddenShippingInfoFields("phone")
                .setOptionalShippingInfoFields("address_line_two")
                .setShippingInfoRequired(false)
                .setShippingMethodsRequired(false)
                .build(),
            savedInstanceState
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_add_money_view, container, false)
    }

    override fun onDestroy() {
        // Clearing the listener stops the shared manager from holding on to this fragment after it
        // is destroyed.
        stripePaymentHandler.paymentSession.onDestroy()
        stripePaymentHandler.progressBarListener = null
        super.onDestroy()
    }

    /**
     * Any failed purchase only removes the loader, so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notification: Notification.PurchaseFailed) {
        hideLoader()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(notification: Notification.RemoteCashUpdated) {
        tv_wallet_balance.text = depositViewModel.getWalletBalanceLabel()
        val maxDeposit = depositViewModel.getMaxAmount()
        val minDeposit = depositViewModel.getMinimumAmount()
        // The dialog closes when the balance already exceeds the deposit headroom, for example max
        // 1000 and min 25 give 975, and a balance of 980 closes it. A missing wallet or amount
        // counts as 0.
        val cashLimit = maxDeposit - minDeposit
        if (cashLimit < UserService.getInstance().retrieveUser().userWallet?.amount?.toLong() ?: 0L) {
            // Records the same analytics as a manual cancel before closing.
            depositViewModel.trackButtonClick("Cancel", "")
            depositViewModel.trackDepositEvent()
            dismissAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Notification.RemoteCashUpdatedWithData) {
        hideLoader()
        // With null params only the loader is hidden and no popup appears.
        if (event.params != null) {
            when {
                event.params!!["isSuccess"] == 1 -> {
                    BiEventManager.getDefaultInstance().trackUserAction("wallet_uploaded")
                    // Popup text comes from a remote app parameter, with the inline JSON as the
                    // default.
                    val popupData = GsonParser.getInstance().gson.fromJson(
                        AppParamModel.getInstance()
                            .getStringValue(
                                "wallet_recharge_success_popup_data",
                                "{\"title\":\"Cash Added!\",\"cta\":\"Okay\",\"subtitle\":\"Start Winning Now\"}"
                            ),
                        SimplePopupInfoData::class.java
                    )

                    showPopup(popupData, true, depositViewModel.buildPopupParams(true, depositAmount))
                    // Stores the highest deposit so far. With 50 saved, a deposit of 100 writes
                    // 100, and a deposit of 30 leaves 50.
                    val amountDeposited = depositAmount?.toInt()
                    if (amountDeposited != null) {
                        val maxSavedDepositAmount = PreferenceStore.getInt(
                            "max_cash_deposit_amount",
                            0)
                        if (amountDeposited > maxSavedDepositAmount) {
                            PreferenceStore.putIntAndSync("max_cash_deposit_amount", amountDeposited, true)
                        }
                    }
                }
                // An explicit 0 shows the refund-notice popup. Any other value, including a
                // missing key, falls through to the try-again popup.
                event.params!!["isSuccess"] == 0 -> {
                    val popupData = GsonParser.getInstance().gson.fromJson(
                        AppParamModel.getInstance()
                            .getStringValue(
                                "wallet_recharge_failed_and_return_popup_data",
                                "{\"title\":\"Transaction Failed\",\"cta\":\"Try Again\",\"subtitle\":\"Any money deducted will be refunded in 7 days\"}"
                            ),
                        SimplePopupInfoData::class.java
                    )
                    showPopup(popupData, false, depositViewModel.buildPopupParams(false,0))
                }
                else -> {
                    val popupData = GsonParser.getInstance().gson.fromJson(
                        AppParamModel.getInstance()
                            .getStringValue(
                                "wallet_recharge_failed_and_try_again_popup_data",
                                "{\"title\":\"Transaction Failed\",\"cta\":\"Okay\",\"subtitle\":\"Please Try Again\"}"
                            ),
                        SimplePopupInfoData::class.java
                    )
                    showPopup(popupData, false, depositViewModel.buildPopupParams(false,0))
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writing the session state before super lets onCreate hand it back to the session's init.
        stripePaymentHandler.paymentSession.savePaymentSessionInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the names of LP_TOP_MENU and CONTEST_FLOW are recognised. Any other or missing
        // value keeps the SETTINGS default.
        val triggerSource = arguments?.getString("trigger")
        if(triggerSource == EntryPoint.LP_TOP_MENU.name){
            trigger = EntryPoint.LP_TOP_MENU
        }else if(triggerSource == EntryPoint.CONTEST_FLOW.name){
            trigger = EntryPoint.CONTEST_FLOW
        }

        // The top-menu entry records the wallet's add-balance popup. Every other entry starts the
        // deposit timer instead.
        if(trigger == EntryPoint.LP_TOP_MENU) {
            AppManager.getInstance().mediaHelper.analytics.trackInsufficientBalancePopup()
        }else{
            depositViewModel.trackDepositViewEnter()
        }

        // Suggested amounts: configured wallet options for Stripe, product rewards for Google Billing
        val currencyOptions: ArrayList<Any> = when (depositViewModel.platform) {
            CurrencyPlatform.STRIPE -> {
                // The parameter maps each currency code to an object whose walletOptions list
                // holds the suggested amounts. If either lookup fails or the entry is not a list,
                // the defaults 25, 50 and 100 are used.
                val rechargeParams: HashMap<String, Any>? = GsonParser.getInstance().gson.fromJson(
                    AppParamModel.getInstance().getStringValue("wallet_recharge_related_param", ""),
                    object : TypeToken<HashMap<String, Any>>() {}.type
                )
                @Suppress("UNCHECKED_CAST")
                val walletOptions = (rechargeParams?.get(depositViewModel.currencyCode) as? Map<String, Any>)
                    ?.get("walletOptions") as? List<Any>
                if (walletOptions != null) ArrayList(walletOptions) else arrayListOf<Any>(25.0, 50.0, 100.0)
            }
            // The suggestions are one currency reward per product, in product order, so a position
            // in the list matches an index into rechargeProducts.
            CurrencyPlatform.GOOGLE_BILLING -> depositViewModel.rechargeProducts
                .mapTo(ArrayList<Any>()) { it.getCurrencyReward(depositViewModel.currencyCode) }
        }

        tv_wallet_title.text = depositViewModel.getTitle()

        tv_wallet_balance.text = depositViewModel.getWalletBalanceLabel()

        btn_close.setOnClickListener(DismissClickListener(this))

        // The back key is routed to a separate listener that receives this fragment.
        dialog?.setOnKeyListener(BackKeyListener(this))

        val currencySymbol = depositViewModel.currencySymbol

        // The second value is 0 in every branch: Stripe uses 0 directly, and
        // withIndex().firstOrNull() can only give index 0. An empty product list gives the pair
        // 0.0 and 0.
        val (min, hint) = when (depositViewModel.platform) {
            CurrencyPlatform.STRIPE -> Pair(WalletRechargeConfig.INSTANCE.getMinimumValue(depositViewModel.currentCurrency).toDouble(), 0)
            CurrencyPlatform.GOOGLE_BILLING -> depositViewModel.rechargeProducts
                .map { it.getCurrencyReward(depositViewModel.currencyCode) }
                .withIndex().firstOrNull()?.let { Pair(it.value, it.index) } ?: Pair(0.0, 0)
        }

        // The symbol is placed before the amount formatted with at most two decimals, so 25.0
        // becomes the symbol followed by 25, and 12.5 stays 12.5.
        val formattedHint = String.format("%s%s", currencySymbol, amountFormat.format(min.toDouble()))

        selectedIndex = hint

        et_deposit_input.addTextChangedListener(
            DepositTextWatcher(
                this,
                currencySymbol,
            ))

        et_deposit_input.hint = formattedHint

        // The text is set after the watcher is attached, so the watcher also receives the initial
        // prefilled amount.
        et_deposit_input.setText(formattedHint)

        rv_wallet_suggestions.apply {
            layoutManager = LinearLayoutManager(this@AddMoneyDialogFragment.context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                GridSpacingDecoration(AppUtils.dpToPx(15f, this@AddMoneyDialogFragment.context?.resources), 0)
            )
            // Gson reads JSON numbers in an untyped map as Double, so the configured options fit
            // the cast to a list of Doubles.
            adapter = SuggestionAdapter(
                currencyOptions as List<Double>,
                currencySymbol,
                amountFormat,
                AmountSelectedHandler(this@AddMoneyDialogFragment, currencyOptions)
            )
        }
        btn_wallet_add.setOnClickListener(AddBalanceClickListener(this))

        // With Google Billing the amount can only be chosen from the suggestions, so the field is
        // made read-only and drawn without a background.
        if(depositViewModel.platform == CurrencyPlatform.GOOGLE_BILLING){
            et_deposit_input.apply {
                isEnabled = false
                isCursorVisible = false
                keyListener = null
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun showLoader() {
        loader_spinner.visibility = View.VISIBLE
        loader_overlay.visibility = View.VISIBLE
        // The overlay takes every touch while it is visible, which blocks input to the dialog
        // during a payment. Once hideLoader sets it to GONE, it no longer receives touches.
        loader_overlay.setOnTouchListener(TouchBlocker)
    }

    override fun hideLoader() {
        loader_spinner.visibility = View.GONE
        loader_overlay.visibility = View.GONE
    }

    /**
     * Returning true marks every touch event as consumed.
     */
    object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    fun cancelAndDismiss() {
        depositViewModel.trackButtonClick("Cancel", "")
        depositViewModel.trackDepositEvent()
        dismissAllowingStateLoss()
    }

    // Starts the purchase through Stripe or Google Billing, only once the payment session is ready
    fun addMoney() {
        // The loader is shown before the readiness check, so it also appears when the session did
        // not initialise.
        showLoader()
        if (paymentSessionReady) {
            // The input is cleared before the purchase begins.
            et_deposit_input.setText("")
            when (depositViewModel.getPlatform()) {
                CurrencyPlatform.STRIPE -> {
                    val stripeHandler = stripePaymentHandler
                    val currency = depositViewModel.currentCurrency
                    val amount = depositAmount ?: 0L
                    // Registers this fragment as the manager's progress listener, so the manager
                    // can show and hide the loader; onDestroy clears the registration.
                    stripeHandler.progressBarListener = this
                    val paymentRequest = stripeHandler.PaymentRequest()
                    stripeHandler.paymentRequest = paymentRequest
                    paymentRequest.currency = currency
                    paymentRequest.amount = amount
                    // The request must be stored on the manager before the method selection opens.
                    stripeHandler.paymentSession.presentPaymentMethodSelection()
                }
                CurrencyPlatform.GOOGLE_BILLING -> {
                    // selectedIndex must be a valid index into rechargeProducts. The purchase runs
                    // only when the host activity is a LaunchPadActivity.
                    val product = depositViewModel.rechargeProducts[selectedIndex]
                    (activity as? LaunchPadActivity)?.purchaseUiHandler?.purchaseProductById(product.androidProductId)
                }
            }
        }
    }

    fun showPopup(data: SimplePopupInfoData, isSuccess: Boolean, customParams: HashMap<String, Any>?) {
        val popupType = if (isSuccess) PopupType.RechargeSuccessPopup else PopupType.RechargeFailurePop
        // The popup is attached to whatever activity AppUtils reports as current, cast to
        // AppCompatActivity. The Runnable closes this dialog when the popup's action is used.
        val activity = AppUtils.getCurrentActivity() as AppCompatActivity

        PopupDialogHelper(activity).show(
            data.title,
            data.subtitle,
            data.cta,
            R.color.joyride_pink,
            popupType,
            null, null,
            Runnable { dismissAllowingStateLoss() },
            customParams, false, true
        )
    }

    companion object {
        /**
         * The trigger string is read back in onViewCreated, where it is compared against
         * EntryPoint names.
         */
        fun newInstance(triggerSource: String): AddMoneyDialogFragment {
            return AddMoneyDialogFragment().apply {
                val bundle = Bundle()
                bundle.putString("trigger", triggerSource)
                arguments = bundle
            }
        }
    }

    /**
     * "0.##" drops trailing zeros and keeps at most two decimals. The same format is passed to the
     * suggestion adapter, so the suggestions and the prefilled amount look alike.
     */
    @JvmField val amountFormat = DecimalFormat("0.##")
}
