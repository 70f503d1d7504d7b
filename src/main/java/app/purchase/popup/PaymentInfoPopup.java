/*
 * Drives the payment step of a purchase: it either confirms the order straight away or shows a
 * dialog where the user enters a card. showPaymentInfoPopup reads a stored flag; when it is set,
 * submitPayment runs with no token, otherwise it builds the dialog, its input view and one
 * disabled OK action whose CardPaymentAction tokenizes the card and calls back into submitPayment.
 * The input view calls enableActionItem to switch the button on. Every confirmation reply goes
 * through PaymentResponseCallback, which passes it to responseListener and sets the stored flag on
 * success. The dialog, input view and action item are shared mutable state that each dialog show
 * reuses or replaces.
 */
package app.purchase.popup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.IEnablePurchasePopupActionItem;
import com.draviria.joyride.purchase.view.PurchaseFlowPaymentInputView;
import com.draviria.joyride.purchase.view.PurchaseFlowTopView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.purchase.flow.service.PaymentService;
import app.support.DebouncedRunner;
import app.support.PreferenceStore;
import app.text.Formatter;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.PendingActionFunction;

public final class PaymentInfoPopup implements IEnablePurchasePopupActionItem {
    public final DebouncedRunner debounce;
    /**
     * May be null; CardTokenCallback checks it before running it after a failed tokenization.
     */
    public final Runnable failureCallback;
    /**
     * Receives every confirm-order reply, successful or not, through PaymentResponseCallback
     * before any tracking is posted.
     */
    public final Function1<ApiResponse<Object>, Unit> responseListener;
    /**
     * Held weakly so the popup does not keep the activity alive; when get returns null,
     * showPaymentInfoPopup builds no views and shows nothing.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public final PaymentService paymentRepository;
    /**
     * Assigned only by showPaymentInfoPopup's dialog path; enableActionItem throws if it is called
     * before that.
     */
    public PopupDialogFragment jrPopupDialog;
    public PurchaseFlowPaymentInputView paymentInputView;
    /**
     * One item reused across calls, so each dialog show resets its text, identifier, color,
     * enabled state and action.
     */
    public final JRPopupActionItem actionItem;

    public PaymentInfoPopup(AppCompatActivity activity, String triggerSource, DebouncedRunner debounce,
                            Runnable failureCallback, Function1<? super ApiResponse<Object>, Unit> confirmOrderResponseListener) {
        super();
        // The checks run in order, so the first null among activity, triggerSource, debounce and
        // the listener decides what is thrown; triggerSource is checked but not kept.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (triggerSource == null) {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        } else if (debounce == null) {
            Intrinsics.checkParameterIsNotNull(null, "debounce");
            throw null;
        } else {
            this.debounce = debounce;
            this.failureCallback = failureCallback;
            if (confirmOrderResponseListener != null) {
                // The double cast drops the wildcard bound so the listener can later be invoked
                // with an ApiResponse<Object>.
                this.responseListener = (Function1<ApiResponse<Object>, Unit>) (Function1) confirmOrderResponseListener;
                this.activityRef = new WeakReference(activity);
                this.paymentRepository = new PaymentService();
                this.actionItem = new JRPopupActionItem();
            } else {
                Intrinsics.checkParameterIsNotNull(null, "confirmOrderResponseListener");
                throw null;
            }
        }
    }

    @Override
    public void enableActionItem(boolean enabled) {
        if (this.jrPopupDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
            throw null;
        }
        if (this.jrPopupDialog.isVisible()) {
            this.actionItem.setEnabled(enabled);
            this.actionItem.setActionButtonColor(enabled ? R.color.joyride_pink : R.color.button_disable_gray);
            if (this.jrPopupDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
            this.jrPopupDialog.refreshActions();
        }
    }

    public final void showPaymentInfoPopup(long showId, long priceId) {
        // Once an order went through, the card popup is skipped and the order is confirmed directly.
        if (PreferenceStore.getBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING", false)) {
            submitPayment(showId, priceId, null);
        } else {
            // Attributes for the dialog-shown event; extra_info_15 carries the show id as text, so
            // showId 42 becomes "42".
            Map attributes = Utils.newHashMapFour("popupName", "game_show_view",
                    "popupType", "add_payment_info");
            attributes.put("extra_info_15", String.valueOf(showId));
            AppCompatActivity currentActivity = this.activityRef.get();
            JRDialogDataModel dialogDataModel = new JRDialogDataModel();
            dialogDataModel.setCancelButtonVisible(true);
            dialogDataModel.setOutsideCancelButtonVisible(false);
            this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogDataModel);
            PopupDialogFragment dialog = this.jrPopupDialog;
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            } else {
                dialog.subtitleColor = R.color.blackSubTitleLight;
                // Cancel and back listeners are built from the same class, told apart by the first
                // argument 0 or 1, and both hold this popup.
                dialog.cancelListener = new PendingActionFunction(0, this);
                dialog = this.jrPopupDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                } else {
                    dialog.backButtonListener = new PendingActionFunction(1, this);
                    ArrayList<JRPopupActionItem> actions = new ArrayList<>();
                    JRPopupActionItem item = this.actionItem;
                    // A collected activity leaves the button text null; the action item is still
                    // reset here, but the dialog itself is skipped by the check below.
                    String buttonText = currentActivity != null ? currentActivity.getString(R.string.okay) : null;
                    item.setActionButtonText(buttonText);
                    this.actionItem.setIdentifier(Formatter.format(PopupType.AddPaymentInfoPopup.getIdentifierPrefix(),  "_primary_button"));
                    this.actionItem.setActionButtonColor(R.color.textGray);
                    // The button starts disabled and gray; setup below hands this popup to the
                    // input view, which can then enable it through enableActionItem.
                    this.actionItem.setEnabled(false);
                    this.actionItem.setJrAction(new CardPaymentAction(this, currentActivity, showId, priceId));
                    actions.add(this.actionItem);
                    dialogDataModel.setActionList(actions);
                    if (currentActivity != null) {
                        String title = currentActivity.getString(R.string.purchase_flow_payment_info_title);
                        String subtitle = currentActivity.getString(R.string.purchase_flow_payment_info_subtitle);
                        PurchaseFlowTopView topView = new PurchaseFlowTopView(currentActivity, null, 0, 6);
                        topView.setTexts(title, subtitle);
                        this.paymentInputView = new PurchaseFlowPaymentInputView(currentActivity, null, 0, 6);
                        PurchaseFlowPaymentInputView inputView = this.paymentInputView;
                        if (inputView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowPaymentInputView");
                            throw null;
                        } else {
                            // Passing this popup and the debounce runner lets the input view
                            // switch the OK button through enableActionItem.
                            inputView.setup(this, this.debounce);
                            dialog = this.jrPopupDialog;
                            if (dialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                throw null;
                            } else {
                                dialog.topView = topView;
                                PurchaseFlowPaymentInputView contentView = this.paymentInputView;
                                if (contentView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowPaymentInputView");
                                    throw null;
                                } else {
                                    dialog.contentView = contentView;
                                    FragmentManager supportFragmentManager = currentActivity.getSupportFragmentManager();
                                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
                                    // Shows the dialog on the activity's support fragment manager,
                                    // tagging the show event with AddPaymentInfoPopup and the
                                    // attributes built above.
                                    dialog.showDialog(supportFragmentManager, PopupType.AddPaymentInfoPopup,
                                            attributes);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * token is null on the saved-card path and a card token id from CardTokenCallback otherwise;
     * showId goes only to the callback, which uses it for tracking.
     */
    public final void submitPayment(final long showId, long priceId, String token) {
        this.paymentRepository.confirmOrder(priceId, token, new PaymentResponseCallback(this, showId));
    }

    /**
     * Posts a generic click event on the default EventBus; callers here pass "valid" or "invalid"
     * as cardDetails, and showId is stored as text under clickDetailsFifteen.
     */
    public final void trackContinueClick(long showId, String cardDetails) {
        HashMap attributes = Utils.newHashMapFour("viewName", "add_payment_info",
                "buttonName", "continue");
        attributes.put("clickDetailsOne", cardDetails);
        attributes.put("clickDetailsFifteen", String.valueOf(showId));
        EventBus defaultBus = EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", attributes, defaultBus);
    }
}
