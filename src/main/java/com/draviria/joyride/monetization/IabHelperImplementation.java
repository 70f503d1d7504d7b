/*
 * Connects the app to the device's in-app billing service and keeps local product state in line
 * with what the store reports. On ON_CREATE it builds the helper, binds the billing service and
 * hands the helper to the purchase UI handler; a successful setup registers a receiver for
 * purchase-update broadcasts and queries the inventory. Inventory results mark each known product
 * as bought or not, and restore or consume purchases. Consumptions and finished purchases end in
 * popups, events and analytics. Every callback first checks the helper field, which onDestroy
 * nulls after disposing it, so results that arrive after teardown are dropped.
 */
package com.draviria.joyride.monetization;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.billing.util.IabBroadcastReceiver;
import com.draviria.joyride.billing.util.IabHelper;
import com.draviria.joyride.friends.GoodFriends;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.DeveloperPayload;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.billing.iab.BillingResult;
import app.billing.iab.BillingServiceConnection;
import app.billing.iab.Inventory;
import app.billing.iab.PurchaseSource;
import app.billing.iab.SkuDetails;
import app.crash.CrashHandler;
import app.domain.PopupType;
import app.monetization.products.ProductManager;
import app.quest.QuestEvent;
import app.quest.metrics.QuestTracker;
import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.permission.prompt.PermissionManager;
import app.popup.SkippableAlertDialog;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.internal.Primitives;

import org.json.JSONException;

public class IabHelperImplementation implements LifecycleObserver, IabHelper.OnConsumeFinishedListener, IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IResponseListener<PurchaseSource>, IabBroadcastReceiver.IabBroadcastListener, PurchaseUiHandler.PurchaseFinishedCallback {
    /**
     * Null before onCreated runs and after onDestroy; the early returns in the callbacks depend on
     * this.
     */
    public IabHelper helper;
    /**
     * Set only after a successful setup, so onDestroy unregisters it only when it was actually
     * registered.
     */
    public IabBroadcastReceiver broadcastReceiver;
    public PurchaseUiHandler uiHandler;
    public Context context;

    public IabHelperImplementation(Context context, PurchaseUiHandler uiHandler2) {
        this.uiHandler = uiHandler2;
        this.context = context;
    }

    /**
     * Consumes the purchase unless its item type is a subscription ("subs", in any case); the
     * result comes back to onConsumeFinished. The helper allows only one async operation at a
     * time, so a busy helper just logs and leaves the purchase unconsumed.
     */
    @Override
    public void success(PurchaseSource purchaseSource) {
        if (!purchaseSource.itemType.equalsIgnoreCase("subs")) {
            try {
                this.helper.consumeAsync(purchaseSource, (IabHelper.OnConsumeFinishedListener) this);
            } catch (IabHelper.IabAsyncInProgressException e) {
                logError("Error consuming product. Another async operation in progress.");
            }
        }
    }

    /**
     * Only logs; the purchase is neither consumed nor retried here.
     */
    @Override
    public void failure(Throwable th, String errorMessage) {
        logError("Server verification failed. later");
    }

    /**
     * Ignores results after teardown. On success the product in the map is marked consumed, and a
     * purchasable product is looked up for the popup parameters. The remote flag then picks one of
     * two endings: the app's own success dialog, with no payment_completed tracking on that path,
     * or a generic-popup event plus payment_completed tracking.
     */
    @Override
    public void onConsumeFinished(PurchaseSource purchase, BillingResult result) {
        String consumeMessage = "Consumption finished. Purchase: " + purchase + ", result: " + result;
        if (this.helper == null) {
            return;
        }
        if (result.isSuccess()) {

            ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();

            Product product = productManager.stringProductMap.get(purchase.sku);
            if (product != null) {
                product.markConsumed();
            }
            Product product2 = productManager.getPurchasableProduct(purchase.sku);
            if (AppParamModel.getInstance().shouldShowOurSuccessPopupForPurchase()) {

                SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.PurchaseSuccessPopup, "You're all set", "Your purchase was successful.");
                builder.primaryButtonText = "Okay";
                builder.gifRes = -1;
                builder.cancelable = true;
                Map<String, String> paramMap = AppUtils.buildPurchasePopupParams("purchase_success_popup", product2, -1L, purchase.orderId, result.message, null);
                SkippableAlertDialog.Builder putExtras = builder.putExtras(paramMap);
                putExtras.primaryClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupType.Default.getName();
                    }
                };
                putExtras.dismissOnPrimaryClick = true;
                putExtras.showAsync();
                return;
            }
            // System-popup path: the same parameter builder is reused, and the event is tagged
            // with the confirmation popup type.
            Map<String, String> commonParamsMap = AppUtils.buildPurchasePopupParams("purchase_success_system_popup", product2, -1L, purchase.orderId, result.message, null);
            commonParamsMap.put("popupType", PopupType.PurchaseConfirmationPopup.getType());
            EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", commonParamsMap));
            BiEventManager.getDefaultInstance().trackUserAction("payment_completed");
            return;
        }
        logError("Error while consuming: " + result);
    }

    /**
     * Assembles the base64 public key from three parts in this order: the case-swapped literal,
     * the fragment from GoodFriends, then the reversed literal. The order matters because the
     * helper is built with the joined string.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated(LifecycleOwner source) {
        byte[] pub = "miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaLkVUPT/XkjQ5k6to/DjT3GlrYNtStJIWKgCVN/D8AfBI5xkLhOikFYdZkjGid8grhZO0duoyRF/O5beOL85mJQGFeN3I1rH3vqFzCs8olHazBNaFNTJj".getBytes();
        // The literal's bytes are boxed, case-swapped into a list, then unboxed into pub1 before
        // becoming a string.
        ArrayList<Byte> strBuilder = new ArrayList<>();
        Byte[] objPub = new Byte[pub.length];
        for (int i = 0; i < pub.length; i++) {
            objPub[i] = Byte.valueOf(pub[i]);
        }

        // The first part of the key is stored with the case of its ASCII letters swapped.
        for (Byte charAt : objPub) {
            int k = charAt.byteValue();
            // Only ASCII letters change; for example, byte 81 becomes 81 - 65 + 97 = 113, and 113
            // becomes 113 - 97 + 65 = 81. Digits, '+' and '/' pass through unchanged.
            if (k >= 65 && k <= 90) {
                k = (k - 65) + 97;
            } else if (k >= 97 && k <= 122) {
                k = (k - 97) + 65;
            }
            strBuilder.add(Byte.valueOf((byte) k));
        }

        byte[] pub1 = new byte[strBuilder.size()];
        for (int i = 0; i < strBuilder.size(); i++) {
            pub1[i] = ((Byte) strBuilder.get(i)).byteValue();
        }

        // The three parts are joined with no separator.
        StringBuilder base64EncodedPublicKey = new StringBuilder(new String(pub1));
        base64EncodedPublicKey.append(GoodFriends.getKeyFragment());
        // The last part of the key is stored reversed.
        StringBuilder stringBuilder2 = new StringBuilder("BAQADIQYlYq2vqN9IuT1gJwO0J99DuFLrKPs+XQC7/i0PjirPsCT+Y06kYaNEuFXXXTcIY4LNm3jUj3c+9MfrAkNzEaRM7a/Hc+A+Rou");
        stringBuilder2.reverse();
        base64EncodedPublicKey.append(stringBuilder2.toString());
        this.helper = new IabHelper(this.context, base64EncodedPublicKey.toString());
        AppUtils.isNeverEnabled();
        this.helper.checkNotDisposed();
        this.helper.debugLog = false;
        // Setup is done directly on the helper's fields. The already-set-up check cannot fire for
        // the fresh helper created above.
        if (source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            IabHelper setupHelper = this.helper;
            setupHelper.checkNotDisposed();
            if (setupHelper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            }
            // The connection reports the setup result back to onIabSetupFinished through this
            // object.
            setupHelper.serviceConnection = new BillingServiceConnection(setupHelper, this);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            // Binds only if the store's billing service resolves on the device; flag 1 is
            // Context.BIND_AUTO_CREATE. Otherwise setup fails at once with code 3, which is only
            // logged.
            List<ResolveInfo> services = setupHelper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                setupHelper.context.bindService(serviceIntent, setupHelper.serviceConnection, 1);
            } else {
                onIabSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
            }
            // The UI handler gets the helper and this purchase listener whether or not binding
            // started.
            this.uiHandler.setIabHelper(this.helper);
            this.uiHandler.setPurchaseFinishedListener(this);
        }
    }


    /**
     * Nulling the helper after dispose is what makes late billing callbacks return early.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner source) {
        if (this.broadcastReceiver != null) {
            this.context.unregisterReceiver(this.broadcastReceiver);
        }
        if (this.helper != null) {
            this.helper.dispose();
            this.helper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * On failure this only logs: no receiver is registered and no inventory is queried. The helper
     * check covers a setup result that arrives after onDestroy.
     */
    @Override
    public void onIabSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            if (this.helper == null) {
                return;
            }
            this.broadcastReceiver = new IabBroadcastReceiver(this);
            // Purchase-update broadcasts call receivedBroadcast, which queries the inventory
            // again.
            this.context.registerReceiver(this.broadcastReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
            queryInventory();
            return;
        }
        logError("Problem setting up in-app billing: " + result);
    }

    /**
     * Reconciles local products with the store inventory. Products are first trimmed to the owned
     * skus via retainSyncedProducts. Then each known product id is handled: with sku details, the
     * product gets them attached and is marked bought or not; without sku details, it is recorded
     * as a web subscription if the map has a product for it. StoreDataUpdated is posted after the
     * loop. A null product manager or inventory ends without that event, and a failed query logs
     * and shows the suggested-friends prompt.
     */
    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (this.helper == null) {
            return;
        }
        if (result.isSuccess()) {
            ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
            if (productManager != null) {
                if (inventory != null) {
                    productManager.retainSyncedProducts(inventory.purchaseMap.keySet());
                    for (String identifer : productManager.stringProductMap.keySet()) {
                        SkuDetails skuDetail = inventory.skuMap.get(identifer);
                        if (skuDetail != null) {
                            boolean shouldRestorePurchase;
                            Product product = productManager.stringProductMap.get(identifer);
                            product.appStoreProduct = skuDetail;
                            PurchaseSource purchase = inventory.purchaseMap.get(identifer);

                            if (purchase != null) {
                                String purchaseInfo = purchase.toString() + ", state:" + purchase.purchaseState;
                            } else {
                                String missingInfo = "null purchase for:" + identifer;
                            }

                            // A purchase counts only if it exists and product.isValidPurchase
                            // accepts it.
                            if (!(purchase == null || !product.isValidPurchase(purchase))) {
                                String purchaseInfo = purchase.toString() + ", state:" + purchase.purchaseState;
                                product.userProduct.setCurrentlyBoughtByUser(true);
                                // Restore only when the order id is non-empty and its stripped
                                // form is not yet in the synced_products preference set. For
                                // example, a stripped id already in that set gives false, so
                                // handlePurchase is told not to restore it again.
                                if (!TextUtils.isEmpty(purchase.orderId)) {
                                    String strippedIdentifier = productManager.stripVariantSuffix(purchase.orderId);
                                    Set<String> restoredProducts = PreferenceStore.getStringSet("synced_products", (Set) null);
                                    if (restoredProducts == null || !restoredProducts.contains(strippedIdentifier)) {
                                        shouldRestorePurchase = true;
                                    } else {
                                        shouldRestorePurchase = false;
                                    }
                                } else {
                                    shouldRestorePurchase = false;
                                }

                                productManager.handlePurchase(product, purchase, this, shouldRestorePurchase);
                            } else {
                                product.userProduct.setCurrentlyBoughtByUser(false);
                                // An owned but invalid purchase goes to success(), which consumes
                                // it unless it is a subscription.
                                if (purchase != null) {
                                    String purchaseInfo = purchase.toString() + ", state:" + purchase.purchaseState;
                                    success(purchase);
                                }
                            }
                        } else {
                            // Reached for ids the store returned no sku details for; ids with no
                            // product are reported as invalid in a client log.
                            Product product2 = productManager.stringProductMap.get(identifer);
                            if (product2 != null) {
                                productManager.recordWebSubscription(product2);
                            } else {
                                AppUtils.sendClientLog("Monetization: invalid product identifiers (no sku Details in inventory) " + identifer, false);
                            }
                        }
                    }
                    EventBus.getDefault().post(new Notification.StoreDataUpdated());
                    return;
                }
                AppUtils.sendClientLog("Monetization: null inventory ", false);
            }
            return;
        }
        logError("Failed to query inventory: " + result);
        PermissionManager.getInstance().showSuggestedFriends();
    }

    /**
     * Refreshes after a purchase-update broadcast by passing false and no product id lists, unlike
     * queryInventory; results still arrive in onQueryInventoryFinished.
     */
    @Override
    public void receivedBroadcast() {
        try {
            this.helper.queryInventoryAsync(false, null, null, this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            logError("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Queries with the consumable and subscription product ids taken from the product manager.
     * Does nothing if the manager is not available yet.
     */
    public void queryInventory() {
        try {
            ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
            if (productManager != null) {
                this.helper.queryInventoryAsync(true, productManager.getProductIdsOfType(ConsumableProduct.class), productManager.getProductIdsOfType(SubscriptionProduct.class), this);
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            logError("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Writes to the local log and also sends the message as a client log.
     */
    public final void logError(String msg) {
        Logger.log(6, "IabHelperImplementation", "Error: " + msg);
        AppUtils.isNeverEnabled();
        AppUtils.sendClientLog(msg, false);
    }

    // Returns false when the billing helper consumed the activity result, true otherwise.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for anything not handled here: no helper, or a request code other than the
        // helper's purchase request code.
        if (this.helper == null) {
            return true;
        }
        IabHelper iabHelper = this.helper;
        if (requestCode != iabHelper.requestCode) {
            return true;
        }
        iabHelper.checkNotDisposed();
        iabHelper.checkSetupDone("handleActivityResult");
        // Clears the helper's async-in-progress flag so that later consume or inventory calls are
        // not rejected.
        iabHelper.flagEndAsync();
        if (data == null) {
            iabHelper.logError("Null data in IAB activity result.");
            BillingResult result = new BillingResult(-1002, "Null data in IAB result");
            if (iabHelper.purchaseListener != null) {
                iabHelper.purchaseListener.onIabPurchaseFinished(result, null);
            }
        } else {
            // A missing response code is treated as 0 (OK). Integer and Long are accepted, with a
            // Long narrowed to int; any other type throws.
            Object responseCodeExtra = data.getExtras().get("RESPONSE_CODE");
            int responseCode;
            if (responseCodeExtra == null) {
                iabHelper.logError("Intent with no response code, assuming OK (known issue)");
                responseCode = 0;
            } else if (responseCodeExtra instanceof Integer) {
                responseCode = (Integer) responseCodeExtra;
            } else if (responseCodeExtra instanceof Long) {
                responseCode = (int) ((Long) responseCodeExtra).longValue();
            } else {
                iabHelper.logError("Unexpected type for intent response code.");
                iabHelper.logError(responseCodeExtra.getClass().getName());
                throw new RuntimeException("Unexpected type for intent response code: " + responseCodeExtra.getClass().getName());
            }
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // resultCode -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. The listener gets
            // -1002 for null data or unparsable JSON, -1008 for missing data or signature, 0 after
            // a verified purchase, and -1003 with the purchase on a bad signature. It gets the raw
            // response code when the result is OK but the response is not, -1005 on cancel, and
            // -1006 otherwise.
            if (resultCode == -1 && responseCode == 0) {
                String purchaseDataInfo = "Purchase data: " + purchaseData;
                String signatureInfo = "Data signature: " + dataSignature;
                String extrasInfo = "Extras: " + data.getExtras();
                String itemTypeInfo = "Expected item type: " + iabHelper.purchasingItemType;
                if (purchaseData == null || dataSignature == null) {
                    iabHelper.logError("BUG: either purchaseData or dataSignature is null.");
                    String nullExtrasInfo = "Extras: " + data.getExtras();
                    BillingResult billingResult = new BillingResult(-1008, "IAB returned null purchaseData or dataSignature");
                    if (iabHelper.purchaseListener != null) {
                        iabHelper.purchaseListener.onIabPurchaseFinished(billingResult, null);
                    }
                } else {
                    try {
                        PurchaseSource purchase = new PurchaseSource(iabHelper.purchasingItemType, purchaseData, dataSignature);
                        String sku = purchase.sku;
                        // The signature is checked against the helper's signatureBase64.
                        // handleVerifiedPurchase runs before, and regardless of, the listener
                        // call.
                        if (JoyrideUtils.verifySignature(iabHelper.signatureBase64, purchaseData, dataSignature)) {
                            iabHelper.handleVerifiedPurchase(purchaseData, dataSignature);
                            if (iabHelper.purchaseListener != null) {
                                BillingResult billingResult2 = new BillingResult(0, "Success");
                                iabHelper.purchaseListener.onIabPurchaseFinished(billingResult2, purchase);
                            }
                        } else {
                            iabHelper.logError("Purchase signature verification FAILED for sku " + sku);
                            BillingResult verification = new BillingResult(-1003, "Signature verification failed for sku " + sku);
                            if (iabHelper.purchaseListener != null) {
                                iabHelper.purchaseListener.onIabPurchaseFinished(verification, purchase);
                            }
                        }
                    } catch (JSONException ex) {
                        iabHelper.logError("Failed to parse purchase data.");
                        ex.printStackTrace();
                        BillingResult json = new BillingResult(-1002, "Failed to parse purchase data.");
                        if (iabHelper.purchaseListener != null) {
                            iabHelper.purchaseListener.onIabPurchaseFinished(json, null);
                        }
                    }
                }
            } else if (resultCode == -1) {
                String notOkInfo = "Result code was OK but in-app billing response was not OK: " + IabHelper.getResponseDesc(responseCode);
                if (iabHelper.purchaseListener != null) {
                    BillingResult billingResult4 = new BillingResult(responseCode, "Problem purchashing item.");
                    iabHelper.purchaseListener.onIabPurchaseFinished(billingResult4, null);
                }
            } else if (resultCode == 0) {
                String canceledInfo = "Purchase canceled - Response: " + IabHelper.getResponseDesc(responseCode);
                BillingResult billingResult5 = new BillingResult(-1005, "User canceled.");
                if (iabHelper.purchaseListener != null) {
                    iabHelper.purchaseListener.onIabPurchaseFinished(billingResult5, null);
                }
            } else {
                iabHelper.logError("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: " + IabHelper.getResponseDesc(responseCode));
                BillingResult billingResult6 = new BillingResult(-1006, "Unknown purchase response.");
                if (iabHelper.purchaseListener != null) {
                    iabHelper.purchaseListener.onIabPurchaseFinished(billingResult6, null);
                }
            }
        }
        return false;
    }

    /**
     * Handles the end of a purchase flow. On success the developer payload must match, either as
     * the exact env-less payload string or as a parsed DeveloperPayload equal to the product's
     * payload object. A failed parse is reported to the crash handler and counts as a mismatch,
     * which only logs and leaves the dialog open. On failure a fail popup is shown, and
     * PurchaseFailed and payment_failed are emitted.
     */
    @Override
    public void onPurchaseFinished(BillingResult result, PurchaseSource purchase) {
        String finishedMessage = "Purchase finished: " + result + ", purchase: " + purchase;
        if (this.helper == null) {
            return;
        }

        ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
        Product product;
        Map<String, String> paramMap;
        SkippableAlertDialog.Builder putExtras;
        if (result.isSuccess()) {
            PermissionManager.getInstance().showSuggestedFriends();
            boolean valid = false;
            String payloadString = purchase.developerPayload;
            if (payloadString.equals(Product.getPayloadWithoutEnv())) {
                valid = true;
            } else {
                try {
                    // Primitives.wrap returns a non-primitive class unchanged, so this is a
                    // checked cast of the Gson result.
                    DeveloperPayload devPKey = (DeveloperPayload) Primitives.wrap(DeveloperPayload.class).cast(GsonParser.getSharedInstance().gson.fromJson(payloadString, (Type) DeveloperPayload.class));
                    Product lookupProduct = AppManager.getInstance().getDiscoveryHelper().getProduct(purchase.sku);
                    if (lookupProduct != null && devPKey.equals(lookupProduct.getPayloadAsObj())) {
                        valid = true;
                    }
                } catch (Exception e) {
                    CrashHandler.reportException(e);
                }
            }
            if (!valid) {
                logError("Error purchasing. Authenticity verification failed.");
                return;
            }
            this.uiHandler.dismissDialog();

            if (productManager != null) {
                product = productManager.stringProductMap.get(purchase.sku);
                if (product != null) {
                    product.markPurchased();
                    // Passing true asks handlePurchase to restore the new purchase. Subscriptions
                    // also get the confirmation event, payment_completed tracking and one step of
                    // the key subscription quest.
                    productManager.handlePurchase(product, purchase, this, true);
                    if (product instanceof SubscriptionProduct) {
                        paramMap = AppUtils.buildPurchasePopupParams("purchase_success_system_popup", product, -1L, purchase.orderId, null, null);
                        paramMap.put("popupType", PopupType.PurchaseConfirmationPopup.getType());
                        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", paramMap));
                        BiEventManager.getDefaultInstance().trackUserAction("payment_completed");
                        QuestTracker.getInstance().updateQuestProgress(QuestEvent.BUY_KEY_SUBSCRIPTION_QUEST.name(), 1);
                        return;
                    }
                    return;
                }
                return;
            }
            logError("productsManager is null in mPurchaseFinishedListener");
            return;
        }
        // A failed result may carry no purchase; the product and the order id then fall back to
        // null.
        if (purchase != null) {
            product = productManager.getPurchasableProduct(purchase.sku);
        } else {
            product = null;
        }
        paramMap = AppUtils.buildPurchasePopupParams("purchase_fail_popup", product, -1L, purchase != null ? purchase.orderId : null, result.message, null);
        SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.PurchaseFailPopup, "Oops...", "We were not able to process your payment.");
        builder.primaryButtonText = "Okay";
        builder.gifRes = -1;
        builder.cancelable = true;
        putExtras = builder.putExtras(paramMap);
        putExtras.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupType.InternetError.getName();
            }
        };
        putExtras.dismissOnPrimaryClick = true;
        putExtras.showAsync();
        // Logged directly rather than through logError, so this failure is not sent as a client
        // log.
        Logger.log(6, "IabHelperImplementation", "Error: " + result);
        EventBus.getDefault().post(new Notification.PurchaseFailed());
        BiEventManager.getDefaultInstance().trackUserAction("payment_failed");
    }
}
