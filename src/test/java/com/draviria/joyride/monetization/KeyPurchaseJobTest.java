package com.draviria.joyride.monetization;

import static app.social.SignedInApp.idleUntil;
import static app.wallet.MoneyJobs.inDialogs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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
import com.draviria.joyride.R;
import com.draviria.joyride.activities.AppStartTest;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.monetization.products.ProductManager;
import app.popup.SubscriptionOfferDialog;
import app.wallet.MoneyJobTest;
import app.wallet.MoneyJobs;

/**
 * J26: buying a key pack from the settings' Keys row, and a subscription from its offer popup on the
 * launchpad's keys chip. The test binds its own store (prices a pack and a plan, hands out a buy
 * intent); it never takes a payment, so no keys and no membership are given.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPurchaseJobTest extends MoneyJobTest {

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** The first plan of the subscription test's default list. */
    private static final String PLAN = "com.draviria.joyride.subs1";

    @Test
    public void keyPackWithAnUnsignedReceiptGivesNoKeys() throws Exception {
        long user = MoneyJobs.signedIn(backend, "2025550191", "Pat|::|Payer");
        MoneyJobs.store(backend, user);
        // a plan another test put on sale would be offered first
        backend.state.setAppParam("is_buying_subscription_keys_allowed", "false");
        backend.state.catalogs.get("products").put("androidProductId", com.google.gson.JsonParser.parseString(
                "{\"androidProductId\":\"keys_50\",\"productType\":\"Consumable\",\"rewardQuantity\":50,"
                        + "\"rewardType\":\"KEY\",\"groupId\":\"keys\","
                        + "\"purchaseOffers\":{\"purchaseOfferList\":[{\"purchaseOfferType\":\"noOffer\"}]}}"));
        LaunchPadActivity launchpad = startWithStore("keys-store", "keys_50", new Store(RuntimeEnvironment.getApplication()));

        // the Keys row buys only once the store has priced a pack
        assertTrue(idleUntil(10000, () -> AppManager.getInstance().getDiscoveryHelper().isKeyBuyingAllowed()));
        AppManager.getInstance().getDiscoveryHelper().startPurchaseFlow(-1L, "settings_view");
        assertTrue(idleUntil(10000, () -> inDialogs("Continue") != null));
        MoneyJobs.tap(inDialogs("Continue"));
        // the store's purchase screen is started for the pack
        assertTrue(idleUntil(10000, () -> shadowOf(launchpad).getLastIntentSenderRequest() != null));

        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"productId\":\"keys_50\",\"purchaseState\":0,"
                        + "\"purchaseToken\":\"t1\",\"developerPayload\":\"\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "bm90IGEgc2lnbmF0dXJl");
        shadowOf(launchpad).callOnActivityResult(4000, Activity.RESULT_OK, result);

        assertTrue(idleUntil(10000, () -> inDialogs("We were not able to process your payment.") != null));
        assertEquals(0, backend.state.keys(user));
    }

    @Test
    public void subscriptionOfferPopupShowsThePlanAndCancelBuysNothing() throws Exception {
        Store store = new Store(RuntimeEnvironment.getApplication());
        LaunchPadActivity launchpad = startWithPlan("2025550192", "Ora|::|Offer", store);

        // the launchpad's keys chip offers the plan while the user has never subscribed
        SubscriptionOfferDialog offer = tapKeysChip(launchpad);
        assertEquals("Joyride Membership", offer.titleLabel.getText().toString());
        assertEquals("60", offer.rewardText.getText().toString());
        assertEquals("$2.99 a month", offer.priceText.getText().toString());
        assertEquals("Continue", offer.primaryButton.getText().toString());

        MoneyJobs.tap(offer.secondaryButton);
        assertTrue(idleUntil(10000, () -> !offer.isShowing()));
        assertTrue(store.buyRequests.isEmpty());
    }

    @Test
    public void subscriptionLeftUnpaidAtTheStoreGivesNoMembership() throws Exception {
        Store store = new Store(RuntimeEnvironment.getApplication());
        LaunchPadActivity launchpad = startWithPlan("2025550193", "Sid|::|Subs", store);
        SubscriptionOfferDialog offer = tapKeysChip(launchpad);

        MoneyJobs.tap(offer.primaryButton);
        // the store's purchase screen is started for the plan, as a subscription
        assertTrue(idleUntil(10000, () -> shadowOf(launchpad).getLastIntentSenderRequest() != null));
        assertEquals("subs:" + PLAN, store.buyRequests.get(0));
        assertTrue(idleUntil(10000, () -> !offer.isShowing()));

        // the user leaves the store's screen without paying
        shadowOf(launchpad).callOnActivityResult(4000, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));

        assertTrue(idleUntil(10000, () -> inDialogs("We were not able to process your payment.") != null));
        ProductManager products = AppManager.getInstance().getDiscoveryHelper();
        assertFalse(products.hasAnyEntitlement());
        assertFalse(products.stringProductMap.get(PLAN).userProduct.isCurrentlyBoughtByUser());
    }

    /** A plan whose store attributes carry no trial text, as a plan without a trial has, still shows its offer. */
    @Test
    public void planWithoutTrialTextShowsItsOffer() throws Exception {
        LaunchPadActivity launchpad = startWithPlan("2025550194", "Tia|::|Term", new Store(RuntimeEnvironment.getApplication()));
        com.draviria.joyride.monetization.models.Product plan = AppManager.getInstance().getDiscoveryHelper().stringProductMap.get(PLAN);
        plan.storeAttributes = "{\"priceText\":\"<price> a month\",\"durationText\":\"Every Month\"}";
        plan.mStoreAttributes = null;

        SubscriptionOfferDialog offer = tapKeysChip(launchpad);
        assertEquals("$2.99 a month", offer.priceText.getText().toString());
    }

    /** A user, a monthly plan of 60 keys on sale, and the launchpad with the store pricing it. */
    private static LaunchPadActivity startWithPlan(String phone, String name, Store store) throws Exception {
        long user = MoneyJobs.signedIn(backend, phone, name);
        MoneyJobs.store(backend, user);
        backend.state.setAppParam("is_buying_subscription_keys_allowed", "true");
        backend.state.catalogs.get("products").put("androidProductId", com.google.gson.JsonParser.parseString(
                "{\"androidProductId\":\"" + PLAN + "\",\"productType\":\"AutoRenewableSubscription\",\"rewardQuantity\":60,"
                        + "\"rewardType\":\"KEY\",\"groupId\":\"subs\",\"storeAttributes\":\"{\\\"priceText\\\":\\\"<price> a month\\\","
                        + "\\\"durationText\\\":\\\"Every Month\\\",\\\"freeTrialText\\\":\\\"\\\"}\","
                        + "\"purchaseOffers\":{\"purchaseOfferList\":[{\"purchaseOfferType\":\"noOffer\"}]}}"));
        return startWithStore("subscription-" + phone, PLAN, store);
    }

    /** Binds the store, starts the app and, once the sync has brought the product, has the store price it. */
    private static LaunchPadActivity startWithStore(String name, String sku, Store store) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(application.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BIND));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), service, store);
        LaunchPadActivity launchpad = (LaunchPadActivity) AppStartTest.start(name);

        // the store prices what the app sells (on a device, the products of the last sync are known at start)
        assertTrue(idleUntil(10000, () -> AppManager.getInstance().getDiscoveryHelper().stringProductMap.containsKey(sku)));
        assertTrue(idleUntil(10000, () -> launchpad.iabHelper.helper.setupDone && !launchpad.iabHelper.helper.asyncInProgress));
        launchpad.iabHelper.queryInventory();
        assertTrue(idleUntil(10000, () -> AppManager.getInstance().getDiscoveryHelper().stringProductMap.get(sku).appStoreProduct != null));
        return launchpad;
    }

    private static SubscriptionOfferDialog tapKeysChip(LaunchPadActivity launchpad) throws Exception {
        MoneyJobs.tap(launchpad.findViewById(R.id.buyKeysContainer));
        return app.social.SignedInApp.shown(SubscriptionOfferDialog.class, d -> true);
    }

    /** A store that prices keys_50 and the plan and hands out a buy intent; it has no purchases on record. */
    private static final class Store extends IInAppBillingService.Stub {
        private final Application app;
        final java.util.List<String> buyRequests = new ArrayList<>();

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
            if ("subs".equals(type) && skusBundle.getStringArrayList("ITEM_ID_LIST").contains(PLAN)) {
                details.add("{\"productId\":\"" + PLAN + "\",\"type\":\"subs\",\"price\":\"$2.99\",\"subscriptionPeriod\":\"P1M\","
                        + "\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\",\"title\":\"Membership\"}");
            }
            Bundle bundle = ok();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            buyRequests.add(type + ":" + sku);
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
