/*
 * Holds the catalog of store products keyed by Android product id, saves it as JSON in preferences
 * and reloads it in the constructor. Server product lists arrive through updateProducts, which
 * merges in the user records given earlier to setUserProducts. Store inventory arrives through
 * onInventorySuccess, which attaches store details and purchase state, and new purchases go
 * through onPurchased into handlePurchase for server verification. getCurrentProduct picks what to
 * offer, trying a subscription before keys, and the popup checks and startPurchaseFlow build on
 * it. Shared state is the product map, the set of SKUs under verification, the subscribed ids, and
 * a preference set of order ids already synced.
 */
package app.monetization.products;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.battle.view.activity.GameOnActivity;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.IPurchaseListener;
import com.draviria.joyride.monetization.PurchaseUiHandler;
import com.draviria.joyride.monetization.models.CompositeProduct;
import com.draviria.joyride.monetization.models.ConsumableProduct;
import com.draviria.joyride.monetization.models.PlanStatus;
import com.draviria.joyride.monetization.models.Product;
import com.draviria.joyride.monetization.models.SubscriptionProduct;
import com.draviria.joyride.monetization.models.UserProduct;
import com.draviria.joyride.network.interfaces.IResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k.a.a.abtest.AbTestHelper;
import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.analytics2.BiEventManager;
import app.billing.iab.Inventory;
import app.billing.iab.PurchaseSource;
import app.billing.iab.SkuDetails;
import app.callback.ResultCallback;
import app.crash.CrashHandler;
import app.domain.PopupType;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.popup.SkippableAlertDialog;
import app.quest.QuestEvent;
import app.quest.UserManager;
import app.quest.metrics.QuestTracker;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.text.AppStrings;

/**
 * Receives store callbacks as the purchase listener and answers product and entitlement questions
 * for the rest of the app.
 */
public class ProductManager implements IPurchaseListener{
    public static String emptyString = "";
    /**
     * Products keyed by androidProductId. updateProducts replaces the whole map, so code that kept
     * a reference to the old map no longer sees changes.
     */
    public ArrayMap<String, Product> stringProductMap;
    /**
     * SKUs whose purchase is still being verified. While an SKU is listed here,
     * getPurchasableProduct and getSkuDetails return null for it, so a second purchase cannot
     * start.
     */
    public Set<String> pendingSkus;
    /**
     * Latest user purchase records from setUserProducts. They are copied onto products only during
     * updateProducts.
     */
    public Collection<UserProduct> userProducts;
    /**
     * Ids of subscriptions the user holds, from verified store purchases or active web plans.
     * While this set is non-empty, the subscription flow is closed.
     */
    public Set<String> subscribedProductIds;
    public ProductManager() {
        stringProductMap = new ArrayMap<>();
        pendingSkus = new HashSet<>();
        new LinkedList<String>();
        userProducts = new ArrayList<>();
        subscribedProductIds = new HashSet<>();
        List<Product> products = null;
        // An empty string means nothing was saved, so the map starts empty and no discounts are
        // applied.
        String json = PreferenceStore.getString("products_json", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson needs the full generic type to turn the JSON array into Product objects.
                Type productListType = new ProductListType(this).getType();
                products = GsonParser.getSharedInstance().gson.fromJson(json, productListType);
            } catch (Exception ex) {
                AppUtils.isNeverEnabled();
                ex.printStackTrace();
                // A corrupt saved list is reported and the constructor continues with an empty
                // catalog instead of failing.
                CrashHandler.reportException(ex);
            }
        }
        if (products != null) {
            for (Product product : products) {
                stringProductMap.put(product.androidProductId, product);
            }
            // Discounts are applied only after the loop above has filled the map, because
            // applyGroupDiscount looks for the other members of each product's group in the map.
            for (Map.Entry<String, Product> productEntry : stringProductMap.entrySet()) {
                if (AppParamModel.getInstance().isDiscountedProductSaleActive()) {
                    applyGroupDiscount(productEntry.getValue());
                }
            }
        }
    }

    /**
     * Returns false for null and otherwise leaves the type test to Product.isValid.
     */
    public final boolean isProductOfType(Product product, Class<?> c){
        if(product == null){
            return false;
        }
        return product.isValid(c);
    }

    /**
     * Looks up a product by id. If none matches, the id is treated as a group id and every product
     * in that group is wrapped in a CompositeProduct. For example, "gold" with two members in
     * group "gold" gives a composite of two. One member still gives a composite of one, and no
     * members gives null.
     */
    public Product getProduct(String productId) {
        Product product = stringProductMap.get(productId);
        if (product == null) {
            List<Product> relatedProducts = new ArrayList<>();
            for (Product p : stringProductMap.values()) {
                if (p.groupId.equals(productId)) {
                    relatedProducts.add(p);
                }
            }
            if (relatedProducts.size() > 0) {
                return new CompositeProduct(relatedProducts);
            }
        }
        return product;
    }

    /**
     * Returns null when the SKU is being verified, is unknown, or is already bought. A bought
     * consumable is still returned when the remote config forces buying again what was already
     * bought.
     */
    public Product getPurchasableProduct(String productId) {
        if (pendingSkus.contains(productId)) {
            return null;
        }
        Product product = stringProductMap.get(productId);
        if (product == null) {
            return null;
        } else if (!(product.isValid(ConsumableProduct.class) && AppParamModel.getInstance().forceBuyOfCurrentlyBought()) && product.userProduct.isCurrentlyBoughtByUser()) {
            return null;
        }
        return product;
    }

    /**
     * Cuts the order id at the first "..". For example, "ABC..1" becomes "ABC" and "ABC" stays the
     * same. The base id is what the synced order set stores and looks up.
     */
    public final String stripVariantSuffix(String orderId) {
        if (TextUtils.isEmpty(orderId)) return orderId;
        int idx = orderId.indexOf("..");
        if (idx < 0) return orderId;
        return orderId.substring(0, idx);
    }

    /**
     * Only true while isSubscriptionFlowOpen holds, so a user who already holds a subscription is
     * never offered another one.
     */
    public boolean isSubscriptionAvailable(Product product) {
        return isSubscriptionFlowOpen()&&isProductOfType(product, SubscriptionProduct.class);
    }

    public boolean isKeyPurchaseAvailable(Product product){
        return AppParamModel.getInstance().isBuyingKeysAllowed()&&isProductOfType(product, ConsumableProduct.class);
    }

    /**
     * Returns the first subscription product, in map iteration order, whose id is in
     * subscribedProductIds, or null if there is none.
     */
    public Product getActiveSubscription() {
        for (Product product : stringProductMap.values()) {
            if (product instanceof SubscriptionProduct) {
                if (subscribedProductIds.contains("" + product.androidProductId)) {
                    return product;
                }
            }
        }
        return null;
    }

    @Override
    public SkuDetails getSkuDetails(String productId) {
        if (pendingSkus.contains(productId)) {
            return null;
        }
        Product product = stringProductMap.get(productId);
        if (product == null) {
            return null;
        } else if (!(product.isValid(ConsumableProduct.class) && AppParamModel.getInstance().forceBuyOfCurrentlyBought()) && product.userProduct.isCurrentlyBoughtByUser()) {
            return null;
        }
        SkuDetails appStoreProduct = product.appStoreProduct;
        if (appStoreProduct == null) {
            return null;
        }
        return appStoreProduct;
    }

    /**
     * Returns the first element of the resolved A/B variant pair for the subscription benefit
     * test.
     */
    public final int getSubsBenefitVariation() {
        Pair<Integer, Boolean> abVariation = AbTestHelper.resolveVariant("subs_benefit_variation", "Monetization");
        return abVariation.first;
    }

    /**
     * Records a subscription bought outside the store once its plan is active, because store
     * inventory never reports it. This closes the subscription flow and counts as an entitlement.
     */
    public final void recordWebSubscription(final Product value) {
        if (null != value && value.isWebProduct() && value.userProduct.isPlanActive()) {
            if (value instanceof SubscriptionProduct) {
                if (!subscribedProductIds.contains(value.androidProductId))
                    subscribedProductIds.add(value.androidProductId);
            }
        }
    }

    /**
     * Open only when the remote flag allows subscribing and no subscription is recorded, so any
     * single id in subscribedProductIds closes it.
     */
    public final boolean isSubscriptionFlowOpen() {
        return AppParamModel.getInstance().isSubscribingKeysAllowed() && subscribedProductIds.size() <= 0;
    }

    //does not include subscription status, only keys
    public final boolean isKeyBuyingAllowed() {
        return AppParamModel.getInstance().isBuyingKeysAllowed();
    }

    /**
     * Checks the product getCurrentProduct would offer. A composite counts if any member has a
     * discount, and any other product counts if applyGroupDiscount gave it a discounted product.
     */
    public boolean hasDiscountedProduct() {
        Product product = getCurrentProduct();
        if (product == null) {
            return false;
        } else if (product instanceof CompositeProduct) {
            return ((CompositeProduct) product).isThereAnyDiscountedProduct();
        }
        return product.getDiscountedProduct() != null;
    }

    /**
     * A user is entitled with a recorded subscription or any product whose reward period is
     * active, including a pending renewal.
     */
    public boolean hasAnyEntitlement() {
        return subscribedProductIds.size() > 0 || hasActiveRewardDuration();
    }

    /**
     * Saves the catalog, or removes the saved copy when the map is empty. Serialising, saving and
     * the client log step run under the instance lock.
     */
    public void persistProducts() {
        Collection<Product> products = stringProductMap.values();
        synchronized (this) {
            if (products.size() == 0) {
                PreferenceStore.remove("products_json");
            } else {
                List<?> productList = new LinkedList(products);
                Type productListType = new TypeToken<List<Product>>() {
                }.getType();
                String json = GsonParser.getSharedInstance().gson.toJson(productList, productListType);
                // The same key is read back by the constructor on the next start.
                PreferenceStore.putStringWithExpiry("products_json", json, -1L);
                // For users whose id is on the remote logging list, the saved JSON is sent as a
                // client log once, and the USER_PRODUCT_LOGGED flag stops repeats. The flag is
                // cleared for other users, so a user added to the list later is logged again.
                String[] userList = (AppParamModel.getInstance().getUserIdForUserPurchaseLog());
                List<String> myArray = Arrays.asList(userList);
                UserModel user = UserManager.getInstance().getUserModel();
                if (user != null) {
                    if (myArray.contains(user.getUserIdAsString())) {
                        if (!PreferenceStore.getBoolean("USER_PRODUCT_LOGGED", false)) {
                            AppUtils.sendClientLog(json, true);
                            PreferenceStore.putBoolean("USER_PRODUCT_LOGGED", true);
                        }
                    } else {
                        PreferenceStore.putBoolean("USER_PRODUCT_LOGGED", false);
                    }
                }
            }
        }
        // Posted after every call, empty map included, so store screens refresh.
        EventBus.getDefault().post(new Notification.StoreDataUpdated());
    }

    /**
     * For a subscription offer, shows the popup only when a best subscription exists, the popup
     * has not been seen, and the user has never subscribed to any plan. For a key offer, the
     * discount sale must be active, a discounted product must exist, the session count must be
     * even (session 4 shows, session 5 does not), and the discount popup must be unseen.
     */
    public boolean shouldShowPurchasePopup() {
        Product product = getCurrentProduct();
        if (product != null) {
            if (isSubscriptionAvailable(product)) {
                List<Product> products = getProductsByKind(false);
                boolean hasClosedSubscriptions = false;
                for (Product sProduct : products) {
                    // Once one subscription was ever held, the flag stays true for the rest of the
                    // loop.
                    if (hasClosedSubscriptions || sProduct.userProduct.isAtleastOneTimeSubscribedByUser()) {
                        hasClosedSubscriptions = true;
                    }
                }
                return findBestSubscription() != null && !PreferenceStore.getBoolean("PURCHASE_POPUP_SEEN", false) && !hasClosedSubscriptions;
            } else if (isKeyPurchaseAvailable(product)){
                return AppParamModel.getInstance().isDiscountedProductSaleActive() && hasDiscountedProduct() && BiEventManager.getDefaultInstance().getSessionsSinceInstall() % 2 == 0 && !PreferenceStore.getBoolean("DISCOUNT_POPUP_SEEN", false);
            }
        }
        return false;
    }

    @Override
    public void onConsumed(PurchaseSource source) {
        Product consumedProduct = stringProductMap.get(source.sku);
        if (consumedProduct != null) {
            consumedProduct.markConsumed();
        }
    }

    @Override
    public void onInventorySuccess(Inventory inventory, IResponseListener<PurchaseSource> releaseListener) {
        if (inventory != null) {
            // Trims the synced order-id set to entries found among the inventory's purchase keys
            // before any purchase is checked against it.
            retainSyncedProducts(inventory.purchaseMap.keySet());
            for (String str : stringProductMap.keySet()) {
                SkuDetails skuDetails = inventory.skuMap.get(str);
                if (skuDetails != null) {
                    Product product = stringProductMap.get(str);
                    product.appStoreProduct = skuDetails;
                    PurchaseSource source = inventory.purchaseMap.get(str);
                    if (source != null) {
                        String purchaseInfo = source.toString() + ", state:" + source.purchaseState;
                    } else {
                        String missingPurchaseInfo = "null purchase for:" + str;
                    }
                    if (source != null && product.isValidPurchase(source)) {
                        String purchaseInfo = source.toString() + ", state:" + source.purchaseState;
                        product.userProduct.setCurrentlyBoughtByUser(true);
                        String orderId = source.orderId;
                        // A purchase needs server verification only if its base order id has not
                        // been synced yet. An empty order id skips verification and goes straight
                        // to the listener's success path in handlePurchase.
                        boolean pendingSync = false;
                        if (!TextUtils.isEmpty(orderId)) {
                            String baseOrderId = stripVariantSuffix(orderId);
                            Set<String> syncedSet = PreferenceStore.getStringSet("synced_products", null);
                            if (syncedSet == null || !syncedSet.contains(baseOrderId)) {
                                pendingSync = true;
                            }
                        }
                        handlePurchase(product, source, releaseListener, pendingSync);
                    } else {
                        product.userProduct.setCurrentlyBoughtByUser(false);
                        if (source != null) {
                            String purchaseInfo = source.toString() + ", state:" + source.purchaseState;
                            // Hands the purchase back through the listener even though it did not
                            // count as a valid purchase for this product.
                            releaseListener.success(source);
                        }
                    }
                } else {
                    Product product = stringProductMap.get(str);
                    if (product != null) {
                        recordWebSubscription(product);
                    } else {
                        AppUtils.sendClientLog("Monetization: invalid product identifiers (no sku Details in inventory) " + str,
                                false);
                    }
                }
            }
            // Posted once after all products are processed, not once per product.
            EventBus.getDefault().post(new Notification.StoreDataUpdated());
        } else {
            AppUtils.sendClientLog("Monetization: null inventory ", false);
        }
    }

    @Override
    public void onPurchased(PurchaseSource source, IResponseListener<PurchaseSource> releaseListener) {
        Product product = stringProductMap.get(source.sku);
        if (product != null) {
            product.markPurchased();
            handlePurchase(product, source, releaseListener, true);
            if (product instanceof SubscriptionProduct) {
                Map<String, String> params = AppUtils.buildPurchasePopupParams("purchase_success_system_popup", product, -1L, source.orderId, null, null);
                params.put("popupType", PopupType.PurchaseConfirmationPopup.getType());
                EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_POP_SHOWN", params));
                BiEventManager.getDefaultInstance().trackUserAction("payment_completed");
                QuestTracker.getInstance().updateQuestProgress(QuestEvent.BUY_KEY_SUBSCRIPTION_QUEST.name(), 1);
            }
        }
    }

    /**
     * Replaces the catalog with the server list. Store details and user state are carried over
     * from old entries with the same id, discounts are applied again, user records are attached,
     * and the result is saved. A null list clears the catalog. Null products and products with
     * empty ids are dropped.
     */
    public void updateProducts(Collection<Product> products) {
        if (products != null) {
            ArrayMap<String, Product> newProductMap = new ArrayMap<>();
            for (Product product : products) {
                if (null == product) {
                    continue;
                }
                String pid = product.androidProductId;
                if (!TextUtils.isEmpty(pid)) {
                    if (stringProductMap.containsKey(pid)) {
                        Product storedProduct = stringProductMap.get(pid);
                        // Without this carry-over, a server refresh would lose the store details
                        // and bought state set by onInventorySuccess until the next inventory
                        // query.
                        product.appStoreProduct = storedProduct.appStoreProduct;
                        product.userProduct = storedProduct.userProduct;
                    }
                    newProductMap.put(pid, product);
                }
            }
            // The map is swapped for a new one, so products removed on the server disappear.
            stringProductMap = newProductMap;
            for (Map.Entry<String, Product> productEntry : stringProductMap.entrySet()) {
                if (AppParamModel.getInstance().isDiscountedProductSaleActive()) {
                    applyGroupDiscount(productEntry.getValue());
                }
            }

            // User records override carried-over state and may register active web subscriptions.
            // Records for unknown product ids are skipped.
            if (userProducts != null && userProducts.size() > 0) {
                for (UserProduct userProduct : userProducts) {
                    Product p = stringProductMap.get(userProduct.productId);
                    if (p != null) {
                        p.userProduct = userProduct;
                        recordWebSubscription(p);
                    }
                }
            }
            // Every product gets a non-null userProduct, which lets other methods read
            // product.userProduct without null checks.
            for (Product p : stringProductMap.values()) {
                if (p.userProduct == null) {
                    p.userProduct = new UserProduct();
                }
            }
            if (UserManager.getInstance().getUserModel() != null) {
                UserManager.getInstance().getUserModel().isPayer();
            }
        } else {
            AppUtils.sendClientLog("Monetization: clearing all products from map because no products from server", false);
            stringProductMap.clear();
        }
        // Runs for both a refreshed and a cleared catalog.
        persistProducts();
    }

    /**
     * Skips leading characters up to the first digit and parses the rest as a float. For example,
     * "$4.99" gives 4.99 and "Rs 100" gives 100. If there is no digit or the rest does not parse,
     * it returns Integer.MAX_VALUE, so that price never counts as cheaper in applyGroupDiscount.
     */
    public final float parsePrice(String discountedPrice) {
        char[] chars = discountedPrice.toCharArray();
        int start = 0;
        for (char digit : chars) {
            if (digit >= '0' && digit <= '9') {
                break;
            }
            start++;
        }
        try {
            String value = discountedPrice.substring(start);
            return Float.valueOf(value);
        } catch (Exception ex) {

        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns, in map order, the products that report themselves as recharging, or an empty list.
     */
    public List<Product> getRechargingProducts() {
        List<Product> products = new LinkedList<>();
        if (stringProductMap != null && stringProductMap.size() > 0) {
            for (Product p : stringProductMap.values()) {
                if (p.isRechargingProduct()) {
                    products.add(p);
                }
            }
        }
        return products;
    }

    /**
     * Shows the onboarding popup only when it is not hidden by preference, the product is a first
     * subscription the user can buy, the onboarding variant is 1, and the popup has not been shown
     * yet.
     */
    public boolean shouldShowOnboardingPurchasePopup(Product product) {
        if (PreferenceStore.getBoolean("hide_monetization_onboarding_popup", false)) {
            return false;
        }
        return isFirstSubscriptionPurchasable(product)
                && AbTestHelper.resolveVariant("isPurchaseDuringOnboarding", "Monetization").first == 1
                && !PreferenceStore.getBoolean("onboarding_purchase_popup_shown", false);
    }

    /**
     * Reads the stored limit, treating a missing value as zero, and multiplies it by the remote
     * ratio rounded down to two places for entitled users. For example, a ratio of 1.257 becomes
     * 1.25, so a stored 100 gives 125.00.
     */
    public BigDecimal getWinningsCashOutLimit() {
        BigDecimal limitRatio = BigDecimal.valueOf(AppParamModel.getInstance().getWinningsCashoutLimitRatio()).setScale(2, RoundingMode.FLOOR);
        BigDecimal value = PreferenceStore.getObject("winningsCashOutLimit", null, BigDecimal.class);
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        if (hasAnyEntitlement()) {
            value = value.multiply(limitRatio);
        }
        return value;
    }

    /**
     * Picks the product to offer. While the subscription flow is open, it uses the configured
     * subscription id or, if none is set, findBestSubscription. A configured id must name a
     * buyable subscription with store details. If no subscription results, it falls back to keys
     * when key buying is allowed.
     */
    public Product getCurrentProduct() {
        Product product = null;

        if (isSubscriptionFlowOpen()) {
            String purchaseProductListIds = AppParamModel.getInstance().getKeySKUSubscriptionProductId();
            if (TextUtils.isEmpty(purchaseProductListIds)) {
                product = findBestSubscription();
            } else {
                Product p = getPurchasableProduct(purchaseProductListIds);
                if (null != p && p instanceof SubscriptionProduct && p.canPurchase() && p.appStoreProduct != null) {
                    product = p;
                }
            }
        }
        if (product != null) {
            return product;
        }

        if (isKeyBuyingAllowed()) {
            String purchaseProductId = AppParamModel.getInstance().getKeySKUProductIdV2();
            if (TextUtils.isEmpty(purchaseProductId)) {
                // With no configured key SKU, the shop variant chooses a remote list of consumable
                // ids. An unresolved variant (-1) falls back to variant 2.
                Pair<Integer, Boolean> variation = AbTestHelper.resolveVariant("consumableShopVariation", "Monetization");
                if (variation.first == -1) {
                    variation = new Pair(2, 0);
                }
                Product p = findPurchasableOfType(ConsumableProduct.class);
                // Reads the list from the key "consumableShopVariation_" plus the variant number,
                // which defaults to the id of the first buyable consumable. The list is lowercased
                // before it is split on commas.
                String productIds = AppParamModel.getInstance().getStringValue("consumableShopVariation" + "_" + variation.first, p.androidProductId).toLowerCase();
                String[] productIdsArray = productIds.split(",");
                List<Product> productOptions = new ArrayList<>();
                for (int i = 0; i < productIdsArray.length; i++) {
                    p = getProduct(productIdsArray[i]);
                    // purchase status is not checked here on purpose
                    if (null != p && p.isValid(ConsumableProduct.class)) {
                        productOptions.add(p);
                    }
                }
                // For example, "a,b" with both valid consumables gives a composite of two. One
                // valid entry gives that product, and none leaves the result null.
                if (productOptions.size() > 1) {
                    product = new CompositeProduct(productOptions);
                } else if (productOptions.size() == 1) {
                    product = productOptions.get(0);

                }

            } else {
                product = getPurchasableProduct(purchaseProductId);
            }

        }

        return product;
    }

    /**
     * True only for a non-null subscription the user can buy while holding no subscription and no
     * active reward duration.
     */
    public boolean isFirstSubscriptionPurchasable(Product product) {
        return null != product && !hasAnyEntitlement() && product.isValid(SubscriptionProduct.class) && product.canPurchase();
    }

    /**
     * True as soon as any product reports an active reward duration, counting pending renewals.
     */
    public final boolean hasActiveRewardDuration() {
        if (null != stringProductMap) {
            for (Product product : stringProductMap.values()) {
                if (product.isRewardDurationActiveIncludingPendingRenew()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the winnings limit, this returns null when no value is stored. The ratio is rounded
     * half-even to two places, so 1.125 becomes 1.12. The multiplication applies only to entitled
     * users.
     */
    public BigDecimal getEarningsCashOutLimit() {
        BigDecimal limitRatio = BigDecimal.valueOf(AppParamModel.getInstance().getEarningsCashoutLimitRatio()).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal value = PreferenceStore.getObject("earningsCashOutLimit", null, BigDecimal.class);
        if (value != null && hasAnyEntitlement()) {
            value = value.multiply(limitRatio);
        }
        return value;
    }

    /**
     * Links a product to the first other member of its group if that member's base price is lower.
     * For example, with X at "$9.99" and Y at "$4.99" in one group, X gets Y as its discounted
     * product and Y gets nothing. Later members of the group are not compared.
     */
    public final void applyGroupDiscount(Product product) {
        String groupId = product.groupId;
        List<Product> productsInGroup = new ArrayList<>();
        for (Map.Entry<String, Product> productEntry : stringProductMap.entrySet()) {
            if (productEntry.getValue().groupId.equals(groupId)) {
                productsInGroup.add(productEntry.getValue());
            }
        }
        productsInGroup.remove(product);
        if (productsInGroup.size() > 0 && parsePrice(productsInGroup.get(0).getStoreAttributes().basePrice) < parsePrice(product.getStoreAttributes().basePrice)) {
            product.setDiscountedProduct(productsInGroup.get(0));
        }
    }

    /**
     * Chooses the earnings text for one of three cases: first-time buyer with trial, first-time
     * buyer without trial, or everyone else, including subscribers.
     */
    public String getEarningDescription(Product product) {
        if (isFirstSubscriptionPurchasable(product)) {
            if (isFreeTrialEligible(product)) {
                return JoyrideApplication.instance.getResources().getString(R.string.free_subscriber_var_earning_description);
            } else {
                return JoyrideApplication.instance.getResources().getString(R.string.unsubscribed_earning_description);
            }
        } else {
            return JoyrideApplication.instance.getResources().getString(R.string.subscriber_earning_description);
        }
    }

    /**
     * Uses the same three cases as getEarningDescription, but for the cash-out text.
     */
    public String getCashoutDescription(Product product) {
        if (isFirstSubscriptionPurchasable(product)) {
            if (isFreeTrialEligible(product)) {
                return JoyrideApplication.instance.getResources().getString(R.string.free_subscriber_var_cashout_description);
            } else {
                return JoyrideApplication.instance.getResources().getString(R.string.unsubscribed_cashout_description);
            }
        } else {
            return JoyrideApplication.instance.getResources().getString(R.string.subscriber_cashout_description);
        }
    }

    /**
     * A null or empty collection keeps the previous records. The records take effect on the next
     * updateProducts.
     */
    public void setUserProducts(Collection<UserProduct> userProducts) {
        if (userProducts != null && !userProducts.isEmpty()) {
            this.userProducts = userProducts;
        }
    }

    /**
     * Collects subscriptions that have store details and takes the first one the user has ever
     * held as the suggestion. An active plan with store details or web origin replaces it and ends
     * the scan. A suggestion in the multi-plan group (variant 1 or -1), or the annual product
     * named below, returns a composite of all multi-plan products. Otherwise the suggestion itself
     * is returned.
     */
    public final Product findBestSubscription() {
        List<Product> subscriptions = new LinkedList<>();
        Product suggestedSubscription = null;
        Product activeSubscription = null;
        for (Product product : stringProductMap.values()) {
            if (product instanceof SubscriptionProduct) {
                if (product.appStoreProduct != null) {
                    subscriptions.add(product);
                    if (suggestedSubscription == null && product.userProduct.isAtleastOneTimeSubscribedByUser()) {
                        suggestedSubscription = product;
                    }
                }
                if (product.userProduct.isPlanActive()) {
                    if (product.appStoreProduct != null || product.isWebProduct()) {
                        activeSubscription = product;
                        break;
                    }
                }
            }
        }
        if (activeSubscription != null) {
            suggestedSubscription = activeSubscription;
        }
        Pair<Integer, Boolean> variation = AbTestHelper.resolveVariant("product_plan_display_variation", "Monetization");
        if (suggestedSubscription != null) {
            String existingProductInfo = "found existing product : " + suggestedSubscription.androidProductId + ", closed:" + suggestedSubscription.userProduct.isClosed();
            if ("multiPlans_v2".equalsIgnoreCase(suggestedSubscription.groupId)&&(variation.first == 1 || variation.first == -1)) {
                List<Product> productArrayList = new ArrayList<Product>(stringProductMap.values());
                Collections.sort(productArrayList);
                return buildMultiPlanComposite(productArrayList);
            } else if ("com.draviria.joyride.annual.subscription.730keys".equalsIgnoreCase(suggestedSubscription.androidProductId)) {
                List<Product> productArrayList = new ArrayList<Product>(stringProductMap.values());
                Collections.sort(productArrayList);
                return buildMultiPlanComposite(productArrayList);
            } else {
                return suggestedSubscription;
            }

        }
        // No suggestion and no subscription with store details means nothing to offer.
        if (subscriptions.size() == 0) {
            return null;
        }
        Collections.sort(subscriptions);
        variation = AbTestHelper.resolveVariant("product_plan_display_variation", "Monetization");
        // Variant 1 shows all multi-plan subscriptions together. Any other variant indexes the
        // remote comma list. For "a,b,c", variant 2 picks "c", and variant -1 or 5 picks "a".
        if (variation.first == 1) {
            return buildMultiPlanComposite(subscriptions);
        } else {
            String[] keySkuList = AppParamModel.getInstance().getSubscriptionAbTestProductIdsAndroid().split(",");
            if (variation.first == -1 || variation.first >= keySkuList.length) {
                return getProduct(keySkuList[0]);
            } else {
                return getProduct(keySkuList[variation.first]);
            }
        }
    }

    /**
     * Returns the first buyable product of the class in map order, or null.
     */
    public Product findPurchasableOfType(Class<?> clazz) {
        if (stringProductMap != null && stringProductMap.size() > 0) {
            for (Product product : stringProductMap.values()) {
                if (clazz.isInstance(product) && product.canPurchase()) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only subscriptions in the multi-plan group whose data is valid. It returns null
     * instead of an empty composite when none qualify.
     */
    public final CompositeProduct buildMultiPlanComposite(Iterable<Product> subscriptions) {
        List<Product> multiPlanProducts = new ArrayList<>();
        if (subscriptions != null) {
            for (Product product : subscriptions) {
                if ("multiPlans_v2".equalsIgnoreCase(product.groupId) && product instanceof SubscriptionProduct &&
                        product.hasValidData()) {
                    multiPlanProducts.add((SubscriptionProduct) product);
                }
            }
        }
        if (multiPlanProducts.size() > 0) {
            return new CompositeProduct(multiPlanProducts);
        }
        return null;
    }

    /**
     * Marks the SKU as pending and records subscriptions at once so the UI updates. When
     * verification is needed, the product verifies with the purchase token and the callback
     * settles the outcome. Without verification, the listener is told of success and the product
     * resyncs.
     */
    public final void handlePurchase(Product product, final PurchaseSource source, final IResponseListener<PurchaseSource> listener, boolean needVerification) {
        pendingSkus.add(source.sku);
        if (product instanceof SubscriptionProduct) {
            subscribedProductIds.add(product.androidProductId);
            EventBus.getDefault().post(new Notification.CrownAndBadgeUpdated());
        }
        if (needVerification) {
            product.onPurchaseCompletedFromStoreWithCompletion(new ResultCallback() {
                @Override
                public void onResult(boolean status, Throwable error) {
                    // On failed verification, the subscription recorded above is removed, so the
                    // flow reopens.
                    if (!status) {
                        String msg = source.toString() + ", state:" + source.purchaseState;
                        subscribedProductIds.remove(source.sku);
                    }
                    if (listener != null) {
                        if (status) {
                            EventBus.getDefault().post(new Notification.ProductPurchaseSucceeded());
                            listener.success(source);
                            // The order id is marked synced only after the server confirms the
                            // purchase, so later inventory queries skip verifying it again.
                            markProductSynced(source.orderId);
                        } else {
                            listener.failure(error, "Server error in purchase verification");
                        }
                    }
                    // Clearing the pending mark lets getPurchasableProduct and getSkuDetails
                    // return this SKU again.
                    pendingSkus.remove(source.sku);
                }
            }, source.purchaseToken);

        } else {
            if (listener != null) {
                listener.success(source);
                product.onProductResyncOnPurchase();
            }
        }
    }

    /**
     * Returns the map keys whose product is an instance of the given class, in map order.
     */
    public List<String> getProductIdsOfType(Class<?> c) {
        List<String> productIds = new LinkedList<>();
        for (String productId : stringProductMap.keySet()) {
            Product product = stringProductMap.get(productId);
            if (product != null && c.isInstance(product)) {
                productIds.add(productId);
            }
        }
        return productIds;
    }

    /**
     * Keeps only stored synced ids that are in the given set. A missing set is written back as it
     * was read.
     */
    public final synchronized void retainSyncedProducts(Set<String> storeOrderIds) {
        Set<String> synced = PreferenceStore.getStringSet("synced_products", null);
        if (synced != null && synced.size() > 0) {
            synced.retainAll(storeOrderIds);
        }
        PreferenceStore.putStringSet("synced_products", synced);
    }

    /**
     * Stores the base order id (see stripVariantSuffix) and writes to preferences only when the id
     * is new. Empty ids are ignored.
     */
    public final synchronized void markProductSynced(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        String baseOrderId = stripVariantSuffix(orderId);
        Set<String> synced = PreferenceStore.getStringSet("synced_products", null);
        boolean shouldUpdate = true;
        if (synced == null) {
            synced = new HashSet<>();
        } else {
            if (synced.contains(baseOrderId)) shouldUpdate = false;
        }
        if (shouldUpdate) {
            synced.add(baseOrderId);
            PreferenceStore.putStringSet("synced_products", synced);
        }
    }

    /**
     * True only when getCurrentProduct returns something that is either an allowed key purchase or
     * an allowed subscription.
     */
    public boolean hasPurchasableOption() {
        Product product = getCurrentProduct();
        return product != null && (isKeyPurchaseAvailable(product) || isSubscriptionAvailable(product));
    }

    /**
     * A trial used on any product blocks trials everywhere, so the product must offer a trial and
     * no product may show one used.
     */
    public boolean isFreeTrialEligible(Product mProduct) {
        boolean isFreeTrialUsed = false;
        for (Product product : stringProductMap.values()) {
            if (product.userProduct.isTrialPeriodUsed) {
                isFreeTrialUsed = true;
                break;
            }
        }
        return mProduct.isFreeTrialProduct() && !isFreeTrialUsed;
    }

    /**
     * Consumption statuses check consumables, and all other statuses check subscriptions. The
     * NEVER statuses are true only if no product in the list matches. Other statuses are true if
     * any product matches.
     */
    public boolean hasProductWithPlanStatus(PlanStatus status) {
        List<Product> products = getProductsByKind(status == PlanStatus.CONSUMED_ATLEAST_ONCE || status == PlanStatus.CONSUMED_NEVER);
        if (products.size() > 0) {
            //if user has atleast one product in list then others dont matter
            if (status == PlanStatus.CONSUMED_NEVER || status == PlanStatus.SUBSCRIBER_NEVER) {
                for (Product product : products) {
                    if (product.userProduct.isValidPlanStatus(status)) {
                        return false;
                    }
                }
                return true;
            } else {
                for (Product product : products) {
                    if (product.userProduct.isValidPlanStatus(status)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            //No products under either group
            return status == PlanStatus.ALL || status == PlanStatus.CONSUMED_NEVER || status == PlanStatus.SUBSCRIBER_NEVER;
        }
    }

    /**
     * true selects consumables (key products) and false selects subscriptions. The list is empty
     * when there are none.
     */
    public final List<Product> getProductsByKind(boolean forBuyingKeys) {
        List<Product> pList = new ArrayList<>();
        if (stringProductMap != null) {
            if (forBuyingKeys) {
                for (Product product : stringProductMap.values()) {
                    if (product instanceof ConsumableProduct) {
                        pList.add(product);
                    }
                }
            } else {
                for (Product product : stringProductMap.values()) {
                    if (product instanceof SubscriptionProduct) {
                        pList.add(product);
                    }
                }
            }

        }
        return pList;
    }

    /**
     * Returns null when the guest signup popup is shown. Otherwise it shows the purchase dialog
     * for a subscription, the discount popup for keys, or an error dialog when neither offer is
     * allowed, and returns the current product even if no dialog appeared.
     */
    public Product startPurchaseFlow(long matchId, String gameStageName) {
        Activity activity = AppUtils.getCurrentActivity();
        boolean userEligible = GuestLoginManager.getInstance().showSignupPopup((AppCompatActivity) activity, GuestRegistrationSource.Monetization);
        if (userEligible) {
            return null;
        }
        Product currentProduct = getCurrentProduct();
        if (currentProduct != null) {
            if (isSubscriptionAvailable(currentProduct)) {
                PurchaseUiHandler monetization = null;
                // The handler is only found on these two screens. On any other activity, nothing
                // is shown for an available offer.
                if (activity instanceof LaunchPadActivity) {
                    monetization = ((LaunchPadActivity) activity).purchaseUiHandler;
                } else if (activity instanceof GameOnActivity) {
                    monetization = ((GameOnActivity) activity).getPurchaseUiHandler();
                }
                if (null != monetization) {
                    monetization.showPurchaseDialog(currentProduct, matchId, gameStageName);
                }
            } else if(isKeyPurchaseAvailable(currentProduct)) {
                PurchaseUiHandler monetization = null;
                if (activity instanceof LaunchPadActivity) {
                    monetization = ((LaunchPadActivity) activity).purchaseUiHandler;
                } else if (activity instanceof GameOnActivity) {
                    monetization = ((GameOnActivity) activity).getPurchaseUiHandler();
                }
                if (null != monetization) {
                    monetization.showDiscountPopup(currentProduct, matchId, gameStageName);
                }
            } else {
                // The {Email} placeholder in the message below is replaced with the developer
                // email, without styling.
                Map<String, BaseSpanAttr> spanAttrs = new HashMap<>();
                spanAttrs.put("{Email}", new NoSpanAttr(AppStrings.developerEmail));
                SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.BuyingKeysError, "Try Again Later", "Whoops! Looks like we’ve run into an issue . If the issue persists, please contact us at {Email}");
                builder.primaryButtonText = "OK";
                builder.gifRes = -1;
                builder.spanAttrs = spanAttrs;
                builder.secondaryButtonText = "Cancel";
                builder.cancelable = true;
                // Attaches the analytics parameters for the error popup, including the match id,
                // to the dialog.
                SkippableAlertDialog.Builder dialogBuilder = builder.putExtras(AppUtils.buildPurchasePopupParams("purchase_confirmation_popup_error", currentProduct, matchId, null, null, null));
                dialogBuilder.primaryClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupType.BuyingKeysError.getName();
                    }
                };
                dialogBuilder.dismissOnPrimaryClick = true;
                dialogBuilder.secondaryClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                };
                dialogBuilder.showAsync();
            }
        }
        return currentProduct;
    }
}
