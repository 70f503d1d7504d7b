/*
 * Drives the shipping step of a purchase: startCheckout either places the order at once with an
 * address saved earlier or shows a dialog where the user enters one. The dialog's single OK action
 * is a ShippingSubmitAction, which saves the entered address, places the order and dismisses the
 * dialog, so the next checkout skips the dialog. Both paths pass a CreateOrderCallback, which
 * forwards the reply to responseListener. The input view gets this popup so it can enable the
 * button through enableActionItem; the dialog, input view and action item are shared state that
 * each dialog show resets or replaces. Two tracking methods post analytics maps on the default
 * EventBus.
 */
package app.purchase.popup;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.models.ApiResponse;
import com.draviria.joyride.purchase.IEnablePurchasePopupActionItem;
import com.draviria.joyride.purchase.model.CreateOrderResponse;
import com.draviria.joyride.purchase.model.JRCommerceAddress;
import com.draviria.joyride.purchase.view.PurchaseFlowShippingInputView;
import com.draviria.joyride.purchase.view.PurchaseFlowTopView;
import com.draviria.joyride.purchase.view.ShippingInputView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.purchase.flow.service.OrderService;
import app.support.DebouncedRunner;
import app.support.PreferenceStore;
import app.text.Formatter;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActionRunnableFunction;

public final class ShippingPopup implements IEnablePurchasePopupActionItem {
    public final DebouncedRunner debounce;
    /**
     * May be null; the shown code only hands it out through getFailureCallback.
     */
    public final Runnable failureCallback;
    /**
     * Receives every create-order reply through CreateOrderCallback, on both the saved-address and
     * dialog paths.
     */
    public final Function1<ApiResponse<CreateOrderResponse>, Unit> responseListener;
    /**
     * Held weakly so the activity can be collected; when get returns null, the dialog is neither
     * built nor shown.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public final OrderService shippingRepository;
    public PopupDialogFragment jrPopupDialog;
    /**
     * Set only when startCheckout takes the dialog path; ShippingSubmitAction reads the address
     * from it and throws if it was never set.
     */
    public PurchaseFlowShippingInputView shippingInputView;
    /**
     * One item reused across calls; each dialog show resets its text, identifier, color, enabled
     * state and action.
     */
    public final JRPopupActionItem actionItem;

    public ShippingPopup(AppCompatActivity activity, String triggerSource, DebouncedRunner debounce, Runnable failureCallback,
                         Function1<? super ApiResponse<CreateOrderResponse>, Unit> createOrderResponseListener) {
        super();
        // The checks fail on the first null argument in this order; triggerSource is checked but
        // not kept.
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
            if (createOrderResponseListener != null) {
                this.responseListener = (Function1<ApiResponse<CreateOrderResponse>, Unit>) (Function1) createOrderResponseListener;
                this.activityRef = new WeakReference(activity);
                this.shippingRepository = new OrderService();
                this.actionItem = new JRPopupActionItem();
            } else {
                Intrinsics.checkParameterIsNotNull(null, "createOrderResponseListener");
                throw null;
            }
        }
    }

    public final Runnable getFailureCallback() {
        return failureCallback;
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

    /**
     * productId must be non-null; showId and quantity pass unchanged to createOrder or to the
     * submit action.
     */
    public final void startCheckout(long showId, String productId, int quantity) {
        if (productId == null) {
            Intrinsics.checkParameterIsNotNull(null, "productId");
            throw null;
        } else {
            // With a saved address the order is placed without showing the shipping popup.
            JRCommerceAddress address = PreferenceStore.getObject("PURCHASE_FLOW_SHIPPING_ADDRESS", null, JRCommerceAddress.class);
            // The stored address is the one ShippingSubmitAction last saved; with none, the null
            // default comes back and the dialog is shown.
            if (address != null) {
                this.shippingRepository.createOrder(showId, productId, quantity, address, new CreateOrderCallback(this));
            } else {
                JRPopupActionItem item = this.actionItem;
                // A null activity leaves the button text null; the action item is still reset, but
                // the check below skips building and showing the dialog.
                Activity activity = this.activityRef.get();
                String buttonText = activity != null ? activity.getString(R.string.okay) : null;
                item.setActionButtonText(buttonText);
                this.actionItem.setIdentifier(Formatter.format(PopupType.AddAddressDetailsPopup.getIdentifierPrefix(),  "_primary_button"));
                this.actionItem.setActionButtonColor(R.color.textGray);
                this.actionItem.setEnabled(false);
                // The submit action captures showId, productId and quantity, so pressing OK orders
                // exactly what this call was given.
                this.actionItem.setJrAction(new ShippingSubmitAction(this, showId, productId, quantity));
                // Attributes for the dialog-shown event; extra_info_15 holds the show id as text.
                Map attributes = Utils.newHashMapFour("popupName", "game_show_view", "popupType", "add_address_details");
                attributes.put("extra_info_15", String.valueOf(showId));
                AppCompatActivity currentActivity = this.activityRef.get();
                JRDialogDataModel dialogDataModel = new JRDialogDataModel();
                ArrayList<JRPopupActionItem> actions = new ArrayList<>();
                dialogDataModel.setCancelButtonVisible(true);
                dialogDataModel.setOutsideCancelButtonVisible(false);
                this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogDataModel);
                PopupDialogFragment dialog = this.jrPopupDialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                    throw null;
                } else {
                    dialog.subtitleColor = R.color.blackSubTitleLight;
                    // Cancel and back listeners come from the same class, told apart by the first
                    // argument 0 or 1, and both hold this popup.
                    dialog.cancelListener = new ActionRunnableFunction(0, this);
                    dialog = this.jrPopupDialog;
                    if (dialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                        throw null;
                    } else {
                        dialog.backButtonListener = new ActionRunnableFunction(1, this);
                        actions.add(this.actionItem);
                        dialogDataModel.setActionList(actions);
                        if (currentActivity != null) {
                            String title = currentActivity.getString(R.string.purchase_flow_shipping_title);
                            String subtitle = currentActivity.getString(R.string.purchase_flow_shipping_subtitle);
                            PurchaseFlowTopView topView = new PurchaseFlowTopView(currentActivity, null, 0, 6);
                            topView.setTexts(title, subtitle);
                            this.shippingInputView = new PurchaseFlowShippingInputView(currentActivity, null, 0, 6);
                            ShippingInputView inputView = this.shippingInputView;
                            if (inputView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowShippingInputView");
                                throw null;
                            } else {
                                // Hands this popup and the debounce runner to the input view,
                                // letting it switch the OK button through enableActionItem.
                                inputView.setActionItem(this, this.debounce);
                                PopupDialogFragment shownDialog = this.jrPopupDialog;
                                if (shownDialog == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                    throw null;
                                } else {
                                    shownDialog.topView = topView;
                                    PurchaseFlowShippingInputView contentView = this.shippingInputView;
                                    if (contentView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("purchaseFlowShippingInputView");
                                        throw null;
                                    } else {
                                        shownDialog.contentView = contentView;
                                        FragmentManager supportFragmentManager = currentActivity.getSupportFragmentManager();
                                        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
                                        // Shows the dialog on the activity's support fragment
                                        // manager, tagging the show event with
                                        // AddAddressDetailsPopup and the attributes built above.
                                        shownDialog.showDialog(supportFragmentManager, PopupType.AddAddressDetailsPopup,
                                                attributes);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a generic click for the address dialog's continue button, with the show id stored as
     * text under clickDetailsFifteen.
     */
    public final void trackContinueClick(long showId) {
        HashMap map = Utils.newHashMapFour("viewName", "add_address_details", "buttonName", "continue");
        map.put("clickDetailsFifteen", String.valueOf(showId));
        EventBus defaultBus = EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, defaultBus);
    }

    /**
     * Copies name, email, street (taken from address1), city, state and country into a map,
     * replacing each null with an empty string so the map holds no null values, then adds show_id
     * as text and posts a customer-info event; for example, a null city is sent as "". address
     * itself must be non-null because it is dereferenced directly.
     */
    public final void trackCustomerInfo(long showId, JRCommerceAddress address) {
        HashMap param = new HashMap();
        String value = address.getName();
        if (value == null) {
            value = "";
        }
        param.put("name", value);
        value = address.getEmail_id();
        if (value == null) {
            value = "";
        }
        param.put("email_id", value);
        value = address.getAddress1();
        if (value == null) {
            value = "";
        }
        param.put("street", value);
        value = address.getCity();
        if (value == null) {
            value = "";
        }
        param.put("city", value);
        value = address.getState();
        if (value == null) {
            value = "";
        }
        param.put("state", value);
        value = address.getCountry();
        if (value == null) {
            value = "";
        }

        param.put("country", value);
        param.put("show_id", String.valueOf(showId));
        EventBus bus = EventBus.getDefault();
        Utils.postHashAction("NOTIFICATION_CUSTOMER_INFO", param, bus);
    }
}
