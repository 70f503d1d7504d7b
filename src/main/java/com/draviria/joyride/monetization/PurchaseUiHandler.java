/*
 * Shows subscription, onboarding and consumable purchase dialogs for one Activity and starts store
 * purchase flows through an IabHelper, passing each billing result on to a
 * PurchaseFinishedCallback. The dialog depends on the product's shape: a CompositeProduct gets a
 * multi-plan dialog, and a single product gets a dialog chosen by an A/B variant. Preference flags
 * record which popups were seen, and onPurchasePopupShown turns those flags into a
 * MonetizationPopupSeen event. Callers must set the IabHelper and the purchase callback before a
 * purchase is launched or completes. The handler must also observe a lifecycle so that ON_CREATE
 * registers it for store-data events.
 */
package com.draviria.joyride.monetization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.billing.util.IabHelper;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.CompositeProduct;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.subscription.ConsumableShopDialog;

import k.a.a.abtest.AbTestHelper;
import app.billing.iab.BillingResult;
import app.billing.iab.PurchaseSource;
import app.billing.iab.SkuDetails;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.adjust.request.Notification;
import gameshow.winners.PrizeEntry;
import app.monetization.products.ProductManager;
import app.monetization.products.ProductTapRelay;
import app.monetization.products.ProductTapRelayAlt;
import app.monetization.products.ProductTapRelayFourth;
import app.monetization.products.ProductTapRelayThird;
import app.monetization.products.PurchaseConfirmListener;
import app.onboarding.subscription.OnboardingSingleSubscriptionDialog;
import app.onboarding.subscription.OnboardingSubscriptionDialog;
import app.onboarding.subscription.SubscriptionConfirmDialog;
import app.onboarding.subscription.SubscriptionDialog;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.popup.PrimaryButtonListener;
import app.popup.SecondaryButtonListener;
import app.popup.ShowDialogTask;
import app.popup.SkippableAlertDialog;
import app.popup.SubscriptionOfferDialog;
import app.quest.UserManager;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The handler is its own purchase-finished listener, so every flow launched here reports back
 * through onIabPurchaseFinished.
 */
public class PurchaseUiHandler implements LifecycleObserver, IabHelper.OnIabPurchaseFinishedListener {
    public Activity activity;
    /**
     * Holds the last dialog this handler stored; the offer-dialog path of createPurchaseDialog
     * stores null here, so isShowingPopup and dismissDialog cannot see that dialog.
     */
    public Dialog currentDialog;
    /**
     * Stays null until setIabHelper is called; until then purchaseProductById returns without
     * launching, and startSubscriptionPurchase's failure is caught and logged.
     */
    public IabHelper iabHelper;
    /**
     * Must be set before any launched flow finishes, because onIabPurchaseFinished calls it with
     * no null check.
     */
    public PurchaseFinishedCallback purchaseFinishedListener;

    /**
     * The context must be an Activity; any other Context makes this cast throw ClassCastException.
     */
    public PurchaseUiHandler(Context context) {
        activity = (Activity) context;
    }

    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    /**
     * onPurchasePopupShown runs only for a non-null product, although the dialog is created in
     * either case.
     */
    public void showPurchaseDialog(final Product product, long refId, final String entryPoint) {
        currentDialog = createPurchaseDialog(product, refId, entryPoint, null);
        if (product != null) {
            onPurchasePopupShown();
        }
    }

    /**
     * The seen flag is written whenever an onboarding dialog is created, even when the activity is
     * finishing and show is skipped. When no onboarding popup is due, suggested friends are
     * offered only if no stored dialog is on screen.
     */
    public void showOnboardingPurchase() {
        final Product product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
        boolean shouldShow = AppManager.getInstance().getDiscoveryHelper().shouldShowOnboardingPurchasePopup(product);
        if (shouldShow) {
            if (product instanceof CompositeProduct) {
                CompositeProduct compositeProduct = (CompositeProduct) product;
                currentDialog = new OnboardingSubscriptionDialog(activity, compositeProduct, -1l, "onboarding", new ProductTapRelay(this));
                // Show is skipped for a finishing or destroyed activity, whose window can no
                // longer host a dialog.
                if(!activity.isFinishing() && !activity.isDestroyed())
                    currentDialog.show();
                PreferenceStore.putBoolean("onboarding_purchase_popup_shown", true);
            } else {
                currentDialog = new OnboardingSingleSubscriptionDialog(activity, product, -1l, "onboarding", new ProductTapRelayAlt(this));
                if(!activity.isFinishing() && !activity.isDestroyed())
                    currentDialog.show();
                PreferenceStore.putBoolean("onboarding_purchase_popup_shown", true);
            }
        } else {
            if(currentDialog == null || currentDialog.isShowing() == false) {
                PermissionManager.getInstance().showSuggestedFriends();
            }
        }
    }

    /**
     * Reports whether showOnboardingPurchase would show a dialog for the current product, without
     * showing anything.
     */
    public boolean canPurchaseCurrentProduct() {
        ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
        final Product product = productManager.getCurrentProduct();
        return productManager.shouldShowOnboardingPurchasePopup(product);
    }

    /**
     * The isRegistered guard keeps a repeated ON_CREATE from registering the same object twice,
     * which EventBus rejects.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated(LifecycleOwner lifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread. Guest users never get the onboarding popup, and outside
     * LaunchPadActivity the request is stored in the START_ONBOARDING_POPUP flag instead of being
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Notification.StoreDataUpdated event) {
        if (UserManager.getInstance().getUserModel().isGuestUser()) {
            return;
        }

        Activity activity = AppUtils.getCurrentActivity();
        if (activity instanceof LaunchPadActivity) {
            showOnboardingPurchase();
        } else {
            PreferenceStore.putBoolean("START_ONBOARDING_POPUP", true);
        }
    }

    @Override
    public void onIabPurchaseFinished(BillingResult result, PurchaseSource purchase) {
        purchaseFinishedListener.onPurchaseFinished(result, purchase);
    }

    public void setPurchaseFinishedListener(PurchaseFinishedCallback purchaseFinishedListener) {
        this.purchaseFinishedListener = purchaseFinishedListener;
    }

    /**
     * Launches a subscription flow ("subs") with request code 4000 and the product's payload. Any
     * exception, including one caused by a missing helper, is logged and swallowed, so callers get
     * no failure signal.
     */
    public final void startSubscriptionPurchase(Product product) {
        try {
            iabHelper.launchPurchaseFlow(activity, product.androidProductId, "subs",
                    null, 4000, this, product.getPayload());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Posts MonetizationPopupSeen on the very first purchase popup, and after that only once the
     * discount popup has been seen. Trace: on the first call seen is false, so the flag is set and
     * the event posts; a later call with DISCOUNT_POPUP_SEEN false posts nothing.
     */
    public final void onPurchasePopupShown() {
        boolean purchasePopupSeen = PreferenceStore.getBoolean("PURCHASE_POPUP_SEEN", false);
        if (!purchasePopupSeen) {
            PreferenceStore.putBoolean("PURCHASE_POPUP_SEEN", true);
        }
        if (!purchasePopupSeen || PreferenceStore.getBoolean("DISCOUNT_POPUP_SEEN", false)) {
            EventBus.getDefault().post(new Notification.MonetizationPopupSeen());
        }
    }

    /**
     * Returns the shown dialog from the two dialog-class branches, but null from the builder-based
     * offer dialog, which is shown through its builder instead.
     */
    public final Dialog createPurchaseDialog(Product product, long refId, String entryPoint, PrizeEntry prizeEntry) {
        Dialog dialog;
        if (product instanceof CompositeProduct) {
            CompositeProduct compositeProduct = (CompositeProduct) product;
            dialog = new SubscriptionDialog(activity, compositeProduct, refId, entryPoint, prizeEntry, new ProductTapRelayFourth(this));
            if(!activity.isFinishing() && !activity.isDestroyed())
                ((SubscriptionDialog) dialog).show();
            return dialog;
        }
        // A variant index of 0 or -1 selects the builder-based offer dialog; any other index
        // selects SubscriptionConfirmDialog. The offer branch casts the product to
        // SubscriptionProduct, so only such products may reach it.
        final Pair variant = AbTestHelper.resolveVariant("singleProductPopupUi", "PurchaseUiHandler");
        if ((Integer) variant.first == 0 || (Integer) variant.first == -1) {
            SubscriptionOfferDialog.SubscriptionDialogBuilder builder =
                    new SubscriptionOfferDialog.SubscriptionDialogBuilder(PopupType.SubscriptionPurchasePopup, "", "", (SubscriptionProduct) product);
            builder.addExtras(AppUtils.buildPurchasePopupParams(
                    "purchase_subscription_confirmation_popup", product, refId, null, null, entryPoint));
            PurchaseConfirmListener purchaseConfirmListener = new PurchaseConfirmListener(this, product, refId, entryPoint);
            // The primary and secondary buttons share one PurchaseConfirmListener, which carries
            // the product, refId and entry point.
            builder.primaryClickListener = new PrimaryButtonListener(builder, purchaseConfirmListener);
            builder.dismissOnPrimaryClick = true;
            builder.secondaryClickListener = new SecondaryButtonListener(builder, purchaseConfirmListener);

            if(!activity.isFinishing() && !activity.isDestroyed()) {
                Utils.newBuilderString("show old state: ").append(builder.state).append(", this: ").append(builder).toString();
                // requestShow is called before the dialog is built. The dialog is bound to
                // whichever activity is current at this moment, which can differ from the
                // handler's own activity.
                builder.requestShow();
                Activity currentActivity = AppUtils.getCurrentActivity();
                SubscriptionOfferDialog offerDialog = new SubscriptionOfferDialog(currentActivity, builder);
                // The dialog can only be shown from the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    builder.showWithAnimation(currentActivity, true, offerDialog, false);
                } else {
                    // Off the main thread, the show is posted to the main executor's handler, so
                    // this method can return before the dialog appears.
                    MainThreadExecutor mainThreadExecutor = ThreadManager.getInstance().mainExecutor;
                    ShowDialogTask showDialogTask = new ShowDialogTask(builder, true, offerDialog);
                    mainThreadExecutor.handler.post(showDialogTask);
                }
            }
        } else {
            dialog = new SubscriptionConfirmDialog(activity, product, refId, entryPoint, prizeEntry, new ProductTapRelayThird(this));
            if(!activity.isFinishing() && !activity.isDestroyed())
                ((SubscriptionConfirmDialog) dialog).show();
            return dialog;
        }
        return null;
    }


    /**
     * A single-product pack gets a confirmation alert; otherwise the product must be a
     * CompositeProduct, or the cast below throws. The seen flags are updated even when the
     * activity state prevents showing.
     */
    public void showDiscountPopup(final Product rechargingProduct, long refId, String entryPoint) {
        if (rechargingProduct.getProductsSize() == 1) {
            // Each {Name} placeholder in the message is paired below with a TextSpanAttr that
            // carries its value. For example, a quantity of 3 and a reward type of "Keys" supply
            // "3" and "keys".
            final SkippableAlertDialog.Builder discountPopup = new SkippableAlertDialog.Builder(PopupType.PurchaseConfirmationPopup, "Key Pack " + "\uD83D\uDD11",
                    "Get " + "{RewardQuantity} {RewardType}" + " for just {ProductPrice}");
            discountPopup.primaryButtonText = "Continue";
            discountPopup.gifRes = -1;
            discountPopup.putSpanAttr("{RewardQuantity}", new TextSpanAttr(String.valueOf(rechargingProduct.getRewardQuantity())));
            discountPopup.putSpanAttr("{RewardType}", new TextSpanAttr(rechargingProduct.rewardType.toLowerCase()));
            discountPopup.putSpanAttr("{ProductPrice}", new TextSpanAttr(String.valueOf(rechargingProduct.appStoreProduct.price)));
            discountPopup.secondaryButtonText = "Cancel";
            discountPopup.cancelable = true;
            final SkippableAlertDialog.Builder popupWithExtras = discountPopup.putExtras(AppUtils.buildPurchasePopupParams("purchase_confirmation_popup",
                    rechargingProduct, refId, null, null, entryPoint));
            popupWithExtras.primaryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The purchase is attempted first; click params are built afterwards whether
                    // or not the launch was skipped.
                    purchaseProductById(rechargingProduct.androidProductId);
                    AppUtils.buildClickParams("purchase_confirmation_popup",
                            "Confirm", refId, rechargingProduct, entryPoint, null, 1);
                }
            };
            popupWithExtras.dismissOnPrimaryClick = true;
            popupWithExtras.secondaryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.buildClickParams("purchase_confirmation_popup",
                            "Cancel", refId, rechargingProduct, entryPoint, null, 1);
                }
            };
            if(!activity.isFinishing() && !activity.isDestroyed())
                popupWithExtras.showAsync();
        } else {
            final ConsumableShopDialog consumableShopDialog = new ConsumableShopDialog(activity, (CompositeProduct) rechargingProduct,
                    refId, entryPoint, new ConsumableShopDialog.PurchaseListener() {
                @Override
                public void onBuyTapped(Product product) {
                    purchaseProductById(product.androidProductId);
                }
            });
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                consumableShopDialog.show();
            }
        }
        // Set before onPurchasePopupShown so that the call always posts MonetizationPopupSeen.
        PreferenceStore.putBoolean("DISCOUNT_POPUP_SEEN", true);
        onPurchasePopupShown();
    }

    /**
     * Launches a one-time ("inapp") purchase only when the manager and helper exist, the SKU has
     * no pending response, and the product is known. An owned product may be bought again only as
     * a consumable with forceBuyOfCurrentlyBought on. A consumable still marked bought, with that
     * flag on, launches; an owned non-consumable leaves skuDetails null, so nothing happens.
     */
    public void purchaseProductById(final String productId) {
        ProductManager discoveryHelper = AppManager.getInstance().getDiscoveryHelper();
        if (discoveryHelper == null || iabHelper == null) {
            return;
        }
        // Serves as the go-ahead: it stays null unless every check below passes.
        SkuDetails skuDetails = null;
        // A SKU in pendingSkus already awaits a purchase response, so no second flow is started
        // for it.
        boolean waitingForPurchaseResponse = discoveryHelper.pendingSkus.contains(productId);
        if (!waitingForPurchaseResponse) {
            Product product = discoveryHelper.stringProductMap.get(productId);
            if (product != null) {
                boolean canForcePurchase = product.isValid(ConsumableProduct.class)
                        && AppParamModel.getInstance().forceBuyOfCurrentlyBought();
                if (canForcePurchase || !product.userProduct.isCurrentlyBoughtByUser()) {
                    skuDetails = product.appStoreProduct;
                }

            }
        }
        if (skuDetails != null) {
            try {
                // The product is fetched again through getProduct for its payload; the catch also
                // covers a failure of this lookup.
                final Product product = discoveryHelper.getProduct(productId);
                iabHelper.launchPurchaseFlow(activity, productId, "inapp",
                        null, 4000, this, product.getPayload());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Shows the current subscription dialog only when a product exists and a subscription is
     * available, then dismisses it after afterDuration milliseconds unless it was closed first.
     * Must run on a thread with a Looper, because the Handler binds to the calling thread.
     */
    public void showPurchaseDialogWithTimeout(long refId, String entryPoint, int afterDuration, PrizeEntry prizeEntry) {
        final Product product = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
        boolean shouldShow = null != product &&
                AppManager.getInstance().getDiscoveryHelper().isSubscriptionAvailable(product);
        if (shouldShow) {
            currentDialog = createPurchaseDialog(product, refId, entryPoint, prizeEntry);
            onPurchasePopupShown();
            final Dialog shown = currentDialog;
            final Handler handler = new Handler();
            final Runnable dismissTask = new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time, because the activity or dialog may have gone away
                    // during the delay.
                    if (!activity.isFinishing() && null != shown && shown.isShowing()) {
                        shown.dismiss();
                    }
                }
            };
            if (shown != null) {
                // Closing the dialog early cancels the pending dismiss task. This replaces any
                // dismiss listener the dialog already had.
                shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handler.removeCallbacks(dismissTask);
                    }
                });
            }
            // Posted even when shown is null; in that case the task runs and does nothing.
            handler.postDelayed(dismissTask, afterDuration);
        }
    }

    public boolean isShowingPopup() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * currentDialog is cleared only if it was showing; a stored dialog that is hidden stays
     * referenced.
     */
    public void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Receives each store result exactly as onIabPurchaseFinished got it.
     */
    public interface PurchaseFinishedCallback {
        void onPurchaseFinished(BillingResult result, PurchaseSource purchase);
    }
}
