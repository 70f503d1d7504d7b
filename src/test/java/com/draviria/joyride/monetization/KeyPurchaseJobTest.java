package com.draviria.joyride.monetization;

import static app.wallet.MoneyJobs.await;
import static app.wallet.MoneyJobs.inDialogs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;

/**
 * J26: buying a key pack from the settings' Keys row. The test binds its own store (prices a pack,
 * hands out a buy intent); the receipt it returns is not signed by the store, so the purchase check
 * refuses it and no keys are given.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPurchaseJobTest extends MoneyJobTest {

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @Test
    public void keyPackWithAnUnsignedReceiptGivesNoKeys() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550191", "Pat|::|Payer");
        MoneyJobs.store(backend, user);
        backend.state.catalogs.get("products").put("androidProductId", com.google.gson.JsonParser.parseString(
                "{\"androidProductId\":\"keys_50\",\"productType\":\"Consumable\",\"rewardQuantity\":50,"
                        + "\"rewardType\":\"KEY\",\"groupId\":\"keys\","
                        + "\"purchaseOffers\":{\"purchaseOfferList\":[{\"purchaseOfferType\":\"noOffer\"}]}}"));
        Application application = RuntimeEnvironment.getApplication();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(application.getPackageManager()).addIntentFilterForService(store, new IntentFilter(BIND));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), store, new Store(application));
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start("keys-store");

        // the store prices what the app sells (on a device, the products of the last sync are known at start)
        await(() -> AppManager.getInstance().getDiscoveryHelper().stringProductMap.containsKey("keys_50"));
        await(() -> launchpad.iabHelper.helper.setupDone && !launchpad.iabHelper.helper.asyncInProgress);
        launchpad.iabHelper.queryInventory();
        // the Keys row buys only once the store has priced a pack
        await(() -> AppManager.getInstance().getDiscoveryHelper().isKeyBuyingAllowed());
        AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "settings_view");
        MoneyJobs.tap(await(() -> inDialogs("Continue")));
        // the store's purchase screen is started for the pack
        await(() -> shadowOf(launchpad).getLastIntentSenderRequest());

        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"productId\":\"keys_50\",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"t1\",\"developerPayload\":\"\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "bm90IGEgc2lnbmF0dXJl");
        shadowOf(launchpad).callOnActivityResult(4000, Activity.RESULT_OK, result);

        await(() -> inDialogs("We were not able to process your payment."));
        assertEquals(0, backend.state.keys(user));
    }

    /** A store that prices keys_50 and hands out a buy intent; it has no purchases on record. */
    private static final class Store extends IInAppBillingService.Stub {
        private final Application app;

        Store(Application app) {
            this.app = app;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            if ("inapp".equals(type) && skusBundle.getStringArrayList("ITEM_ID_LIST").contains("keys_50")) {
                details.add("{\"productId\":\"keys_50\",\"type\":\"inapp\",\"price\":\"$0.99\","
                        + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"50 keys\"}");
            }
            Bundle bundle = ok();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = ok();
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = ok();
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 0;
        }

        private static Bundle ok() {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            return bundle;
        }
    }
}
