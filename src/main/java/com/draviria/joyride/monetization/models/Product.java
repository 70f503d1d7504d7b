/*
 * Models a purchasable store item by pairing server-sent fields with the store's SkuDetails, and
 * turns its settings into display text, rewards and purchase calls. The concrete kind is named by
 * a "productType" string: ProductAdapter reads it to pick the subclass and writes it back when
 * serializing. Display getters first call getStoreAttributes, which parses the storeAttributes
 * JSON into mStoreAttributes, then fill any "<price>" placeholder from the SKU price. Offer
 * queries go to purchaseOffers with this product as the argument. The two purchase-completion
 * methods send the store token to a server and post EventBus notifications about the outcome.
 */
package com.draviria.joyride.monetization.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.adjust.request.Notification;
import app.billing.iab.PurchaseSource;
import app.billing.iab.SkuDetails;
import app.callback.ResultCallback;
import app.contest.config.ContestConfig;
import app.device.AppEnvironment;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.Logger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.payments.stripe.ConfirmationResponse;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.PurchaseApi;
import com.draviria.joyride.remote.WalletApi;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Subclasses must define markConsumed. isSubscription, requiresUserSpecificProductDataFromServer
 * and isRewardDurationActiveIncludingPendingRenew return false unless a subclass overrides them.
 */
public abstract class Product implements Comparable<Product>{

    public static final String TAG = "Monetization:Product";
    public static final String ConsumableProductType = "Consumable";
    public static final String NonConsumableProductType = "NonConsumable";
    public static final String AutoRenewableSubscriptionProductType = "AutoRenewableSubscription";
    public static final String NonRenewableSubscriptionProductType = "NonRenewableSubscription";
    /**
     * Store SKU id. It is sent to the server as the purchased product, and ids containing ".web."
     * count as web products.
     */
    public String androidProductId;

    /**
     * Store listing for the SKU. canPurchase, hasValidData and isValid all return false until it
     * is set.
     */
    public SkuDetails appStoreProduct;

    /**
     * Links between the full-price and the discounted version of a product. They are transient,
     * which Gson's default settings skip when writing JSON.
     */
    public transient Product originalPriceProduct;
    public transient Product discountedProduct;

    /**
     * Offer list and selection logic. The offer methods and both purchase-completion methods
     * dereference it without a null check, so it must be set before they run.
     */
    public PurchaseOffersForProduct purchaseOffers;

    /**
     * Sort key for compareTo; it stays -1 when the JSON carries no id.
     */
    public int id = -1;

    public int rewardQuantity;
    public String rewardType;
    public String groupId;
    public int introRewardQuantity;
    /**
     * Raw JSON for the display settings. Its parsed form is cached in mStoreAttributes, which
     * getStoreAttributes fills lazily.
     */
    public String storeAttributes;
    public StoreAttributes mStoreAttributes;

    /**
     * Per-user purchase state. markPurchased and the offer-type lookup read it without a null
     * check.
     */
    public UserProduct userProduct;

    /**
     * Joins the current user id and the user name with a hyphen, without the environment name that
     * getPayloadAsObj includes.
     */
    public static String getPayloadWithoutEnv() {
        return AppUtils.getCurrentUserId() + "-" + UserManager.getInstance().getUserModel().getUserName();
    }

    /**
     * JSON text of getPayloadAsObj, built with the shared Gson instance.
     */
    public String getPayload() {
        return GsonParser.getSharedInstance().gson.toJson(getPayloadAsObj());
    }

    public DeveloperPayload getPayloadAsObj() {
        String userName = UserManager.getInstance().getUserModel().getUserName();
        // Needs both purchaseOffers and userProduct, because the offer type comes from the user's
        // availed offer or from the A/B test.
        String availedOfferType = getEligibleOfferTypeDueToAbTestOrBought();
        return new DeveloperPayload(AppUtils.getCurrentUserIdString(), AppEnvironment.instance.envType.getName(), userName, availedOfferType);
    }

    public boolean canPurchase() {
        return hasValidData();
    }

    /**
     * Delegates to LaunchPadActivity.verifyPurchase and reads nothing from this product.
     */
    public boolean isValidPurchase(PurchaseSource purchaseSource) {
        return LaunchPadActivity.verifyPurchase(purchaseSource);
    }

    /**
     * True only when the SKU listing is loaded and this object is an instance of the given class,
     * so a subclass also passes a check for its parent class.
     */
    public boolean isValid(Class<?> clazz) {
        return (appStoreProduct != null) && clazz.isInstance(this);
    }

    public boolean hasValidData() {
        return appStoreProduct != null;
    }

    public SkuDetails getAppStoreProduct() {
        return appStoreProduct;
    }

    /**
     * Serializes a product list one element at a time, so each item goes through the Product-level
     * adapter and gets its productType tag. A null list gives null.
     */
    public static class ProductListSerializer implements JsonSerializer<List<Product>> {
        @Override
        public JsonElement serialize(List<Product> src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) {
                return null;
            }
            JsonArray jsonProducts = new JsonArray();
            for (Product product : src) {
                JsonElement productJson = context.serialize(product, Product.class);    //Use the SuperType class request to trigger the custom serializer
                jsonProducts.add(productJson);
            }
            return jsonProducts;
        }
    }

    /**
     * Maps products to and from JSON using a "productType" tag that names one of the four product
     * kinds.
     */
    public static class ProductAdapter implements JsonDeserializer<Product>, JsonSerializer<Product> {

        @Override
        public Product deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // A null element, or an element of type JsonNull, gives a null product instead of an
            // exception.
            if (jsonElement == null || jsonElement instanceof JsonNull) {
                return null;
            }

            try {
                // When the "productType" key is missing, get returns null and getAsString on it
                // throws. That failure, like any other here, is logged together with the JSON and
                // then rethrown.
                String productType = jsonElement.getAsJsonObject().get("productType").getAsString();
                switch (productType) {
                    case ConsumableProductType:
                        return jsonDeserializationContext.deserialize(jsonElement, ConsumableProduct.class);
                    case NonConsumableProductType:
                        return jsonDeserializationContext.deserialize(jsonElement, NonConsumableProduct.class);
                    case AutoRenewableSubscriptionProductType:
                        return jsonDeserializationContext.deserialize(jsonElement, AutoRenewableSubscriptionProduct.class);
                    case NonRenewableSubscriptionProductType:
                        return jsonDeserializationContext.deserialize(jsonElement, NonRenewableSubscriptionProduct.class);
                    // An unrecognised type string deserializes to null instead of failing.
                    default:
                        return null;
                }
            } catch (Exception e) {
                Logger.log(5, TAG, "exception in products parsing for json:" + jsonElement);
                throw e;
            }
        }

        @Override
        public JsonElement serialize(Product product, Type type, JsonSerializationContext context) {
            // Serializing without a type argument uses the product's runtime class. The result is
            // cast to JsonObject so that the tag can be added to it.
            JsonObject jsonObject = (JsonObject) context.serialize(product);
            // The tag stays empty, and is still written, for a product that is none of the four
            // known kinds.
            String productType = "";
            // The subscription classes are tested before the consumable ones, so an object that
            // matches more than one check gets the first match.
            if (product instanceof AutoRenewableSubscriptionProduct) {
                productType = AutoRenewableSubscriptionProductType;
            } else if (product instanceof NonRenewableSubscriptionProduct) {
                productType = NonRenewableSubscriptionProductType;
            } else if (product instanceof ConsumableProduct) {
                productType = ConsumableProductType;
            } else if (product instanceof NonConsumableProduct) {
                productType = NonConsumableProductType;
            }
            jsonObject.addProperty("productType", productType);
            return jsonObject;
        }
    }

    /**
     * A single product counts as one item; getUnderlyingProduct and getIds likewise return this
     * product and its own SKU id.
     */
    public int getProductsSize() {
        return 1;
    }

    public Product getUnderlyingProduct() {
        return this;
    }

    public String getIds() {
        return androidProductId;
    }

    // Parses the price text after its leading currency symbol
    private float getValue(String str) {
        try {
            // Drops only the first character, so "$4.99" gives 4.99. A null string, or text that
            // is not a number after its first character, throws and falls through to the fallback
            // below.
            float value = Float.valueOf(str.substring(1)).floatValue();
            return value;
        } catch (Exception exception) {
            // Fallback for null or unparseable text; getDiscountPercentage then uses this value as
            // the price.
            return 2.14748365E9f;
        }
    }

    public static final String WEB_PRODUCT_CONTAINS = ".web.";

    public boolean isWebProduct() {
        return androidProductId != null && androidProductId.contains(WEB_PRODUCT_CONTAINS);
    }

    /**
     * Replaces every "<price>" in the configured text with the SKU price, so "Only <price>" with
     * "$1.99" gives "Only $1.99". With no SKU loaded the placeholder becomes empty, and text that
     * is not configured gives null.
     */
    public String getPriceText() {
        // Called for its side effect of parsing the attributes JSON on first use; the getters
        // below rely on the same call.
        getStoreAttributes();
        if (mStoreAttributes == null || mStoreAttributes.priceText == null) {
            return null;
        }
        return mStoreAttributes.priceText.replace("<price>", getPriceInLocaleFormat());
    }

    public String getAsteriskText() {
        getStoreAttributes();
        if (mStoreAttributes == null || mStoreAttributes.asteriskText == null) {
            return null;
        }
        return mStoreAttributes.asteriskText.replace("<price>", getPriceInLocaleFormat());
    }

    /**
     * Same text as getAsteriskText, but with the "<price>" placeholder left in place.
     */
    public String getAsteriskTextWithoutFormatting() {
        getStoreAttributes();
        if (mStoreAttributes == null || mStoreAttributes.asteriskText == null) {
            return null;
        }
        return mStoreAttributes.asteriskText;
    }

    public String getFreeTrialRewardText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.freeTrialRewardText;
        }
        return null;
    }

    public String getFreeTrialText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            String str = mStoreAttributes.freeTrialText;
            // Removes one trailing asterisk, so "7 days free*" becomes "7 days free".
            if (str != null && str.endsWith("*")) {
                return str.substring(0, str.length() - 1);
            }
            return str;
        }
        return null;
    }

    public String getSubsBenefitsText() {
        getStoreAttributes();
        if (mStoreAttributes == null || mStoreAttributes.subsBenefitsForAloneView == null) {
            return null;
        }
        // Each lower-case "keys" substring becomes the key emoji; the replacement is
        // case-sensitive.
        return mStoreAttributes.subsBenefitsForAloneView.replace("keys", "🔑");
    }

    public String getSubscriptionDurationText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.durationText;
        }
        return null;
    }

    public String getPriceBenefitText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.priceBenefitText;
        }
        return null;
    }

    public String getMainDisplayText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.displayText;
        }
        return null;
    }

    public String getPlanText() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.planText;
        }
        return null;
    }

    /**
     * Returns 0 when no attributes are configured, as getIntroPriceDuration does.
     */
    public int getUiOrder() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.uiOrder;
        }
        return 0;
    }

    public String getRewardAndPriceText() {
        getStoreAttributes();
        if (mStoreAttributes == null || mStoreAttributes.rewardAndPriceText == null) {
            return null;
        }
        return mStoreAttributes.rewardAndPriceText.replace("<price>", getPriceInLocaleFormat());
    }

    /**
     * True whenever the user's offer type is anything other than "noOffer", whether that type came
     * from a past purchase or from the A/B test.
     */
    public boolean isStarterPackForUser() {
        return !PurchaseOffer.NO_OFFER_TYPE.equals(getEligibleOfferTypeDueToAbTestOrBought());
    }

    /**
     * Uses the per-currency amount when currencyRewardMap has the key; otherwise it returns the
     * plain rewardQuantity, so 50 becomes 50.0.
     */
    public Double getCurrencyReward(String currencyType) {
        getStoreAttributes();
        if (mStoreAttributes != null && mStoreAttributes.currencyRewardMap != null && mStoreAttributes.currencyRewardMap.containsKey(currencyType)) {
            return mStoreAttributes.currencyRewardMap.get(currencyType);
        }
        return (double) getRewardQuantity();
    }

    public int getIntroPriceDuration() {
        getStoreAttributes();
        if (mStoreAttributes != null) {
            return mStoreAttributes.introPriceDuration;
        }
        return 0;
    }

    /**
     * Reads "contestFreeRetryCount" from the benefits map, and falls back to the global contest
     * setting when the map or the key is absent.
     */
    public int getContestFreeRetry() {
        getStoreAttributes();
        if (mStoreAttributes != null && mStoreAttributes.benefits != null) {
            Integer retryCount = mStoreAttributes.benefits.get("contestFreeRetryCount");
            if (retryCount != null) {
                return retryCount;
            }
        }
        return ContestConfig.getContestFreeRetryCount();
    }

    /**
     * This method and the four after it pass this product to purchaseOffers, which reads the
     * product's userProduct and reward quantity.
     */
    public PurchaseOffer getCurrentApplicableOfferForUser() {
        return purchaseOffers.getCurrentApplicableOfferForUser(this);
    }

    public String getEligibleOfferTypeDueToAbTestOrBought() {
        return purchaseOffers.getEligibleOfferTypeDueToAbTestOrBought(this);
    }

    public long remainingOfferTimeInSecondsForThisUser() {
        return purchaseOffers.remainingOfferTimeInSecondsForThisUser(this);
    }

    public String getOfferTextForThisUser() {
        return purchaseOffers.getOfferTextForThisUser(this);
    }

    public String getOfferStampHighlightText() {
        return purchaseOffers.getOfferStampHighlightText(this);
    }

    /**
     * Base reward plus the bonus from the offer active now. Outside the offer window the
     * applicable offer is a NoPurchaseOffer.
     */
    public int totalRewardQuantity() {
        return getRewardQuantity() + getCurrentApplicableOfferForUser().getExtraRewardAmountDueToOffer(getRewardQuantity());
    }

    /**
     * Store-formatted price string, or an empty string before the SKU listing is loaded.
     */
    public String getPriceInLocaleFormat() {
        return appStoreProduct != null ?  appStoreProduct.price : "" ;
    }

    public abstract void markConsumed();

    public boolean requiresUserSpecificProductDataFromServer() {
        return false;
    }

    /**
     * A null or empty groupId gives false; otherwise the groupId must contain "recharge_wallet".
     */
    public boolean isRechargingProduct() {
        return !TextUtils.isEmpty(groupId) && groupId.contains("recharge_wallet");
    }

    public void onProductResyncOnPurchase() {
    }

    /**
     * Sends the store purchase token to the purchase server and applies the reply: KEYS rewards
     * overwrite the user's key count and the products are persisted. The listener gets the
     * server's success flag, false for a null response, or false plus the error on failure.
     */
    public void onPurchaseCompletedFromStoreWithCompletion( final ResultCallback successListener, String purchaseToken) {
        final UserModel currentUserModel = UserManager.getInstance().getUserModel();
        // With no user model loaded, no request is sent, but the completion notification at the
        // end is still posted.
        if (currentUserModel != null) {
            PurchaseRequestAndroid request = new PurchaseRequestAndroid(purchaseToken, currentUserModel.getUserId(),
                    androidProductId, "com.draviria.joyride", purchaseOffers.getEligibleOfferTypeDueToAbTestOrBought(this));
            final boolean isSubScription = isSubscription();
            final IResponseListener purchaseResponseCallback = new IResponseListener<PurchaseResponse>() {
                public void success(PurchaseResponse response) {
                    if (response != null && response.success) {
                        // Only KEYS rewards are applied; other reward types in the response are
                        // ignored here.
                        for (PurchaseResponse.Reward reward : response.rewards) {
                            if ("KEYS".equalsIgnoreCase(reward.rewardType)) {
                                UserModel userModel = UserManager.getInstance().getUserModel();
                                if (userModel != null) {
                                    // finalQuantity becomes the new total rather than being added
                                    // to the current count.
                                    userModel.setKeyCount(reward.finalQuantity);
                                    UserManager.getInstance().setUserModel(userModel);
                                    EventBus.getDefault().post(new Notification.RemoteKeysUpdated());
                                }

                            }
                        }
                        // The product list is persisted only after a response whose success flag
                        // is true.
                        saveToCache();
                    }
                    if (successListener != null) {
                        if (response != null) {
                            successListener.onResult(Boolean.valueOf(response.success), null);
                        } else {
                            successListener.onResult(Boolean.valueOf(false), null);
                        }
                    }
                    // Posted after every success callback, including one with a null or
                    // unsuccessful response, but never after a failure.
                    EventBus.getDefault().post(new Notification.PurchaseValidated());
                }

                public void failure(Throwable throwable, String str) {
                    if (successListener != null) {
                        successListener.onResult(Boolean.valueOf(false), throwable);
                    }
                }
            };
            Call purchaseCall = null;
            // Subscriptions use the purchaseSubscription endpoint and other products use purchase,
            // both through the same purchase Retrofit client.
            if (isSubScription) {
                final PurchaseApi purchaseClient = AppManager.getInstance().getCallbackHolder().purchaseClient.create(PurchaseApi.class);
                purchaseCall = purchaseClient.purchaseSubscription(request);
            } else {
                final PurchaseApi purchaseClient = AppManager.getInstance().getCallbackHolder().purchaseClient.create(PurchaseApi.class);
                purchaseCall = purchaseClient.purchase(request);
            }
            // Queued as an ERROR_FREE_REQUEST, with the listener above handling both outcomes.
            RequestManager.getInstance().enqueue(new RequestWrapper(purchaseCall, null, purchaseResponseCallback, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
        // Posted whether or not a request was queued, and independent of the server result.
        EventBus.getDefault().post(new Notification.DynamicNotification("NOTIFICATION_PURCHASE_FROM_STORE_COMPLETED"));
    }

    /**
     * Confirms a wallet recharge with the wallet server, using the same request body as a store
     * purchase. It updates the user's wallet from the response and posts cash-update notifications
     * that carry isSuccess as 1 or 0.
     */
    public void onPurchaseCompletedAndRechargingWallet(final ResultCallback successListener, String purchaseToken) {
        final UserModel currentUserModel = UserManager.getInstance().getUserModel();
        if (currentUserModel != null) {
            PurchaseRequestAndroid request = new PurchaseRequestAndroid(purchaseToken, currentUserModel.getUserId(),
                    androidProductId, "com.draviria.joyride", purchaseOffers.getEligibleOfferTypeDueToAbTestOrBought(this));
            final IResponseListener<ConfirmationResponse> rechargeResponseCallback = new IResponseListener<ConfirmationResponse>() {
                public void success(ConfirmationResponse response) {
                    if (successListener != null) {
                        // Any non-null response counts as success; no success flag is read from
                        // it.
                        if (response != null) {
                            successListener.onResult(Boolean.valueOf(true), null);
                        } else {
                            successListener.onResult(Boolean.valueOf(false), null);
                        }
                    }
                    if (response != null && response.getUserWallet() != null) {
                        // Updates the user model captured when the method started, not one read
                        // again from UserManager.
                        currentUserModel.setUserWallet(response.getUserWallet());
                    }
                    EventBus.getDefault().post(new Notification.RemoteCashUpdated());
                    HashMap<String, Integer> value = new HashMap<>();
                    value.put("isSuccess", 1);
                    // isSuccess is 1 on every success callback, even one with a null response.
                    EventBus.getDefault().post(new Notification.RemoteCashUpdatedWithData(value));
                }

                public void failure(Throwable throwable, String str) {
                    if (successListener != null) {
                        successListener.onResult(Boolean.valueOf(false), throwable);
                    }
                    HashMap<String, Integer> value = new HashMap<>();
                    value.put("isSuccess", 0);
                    EventBus.getDefault().post(new Notification.RemoteCashUpdatedWithData(value));
                }
            };
            // The user model is read again to get the id for the request path; if it is null at
            // this point, no call is made.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                Call rechargeCall = AppManager.getInstance().getCallbackHolder().walletClient.create(WalletApi.class)
                        .rechargeConfirmation(userModel.getUserIdAsString(), request);
                RequestManager.getInstance().enqueue(new RequestWrapper(rechargeCall, null, rechargeResponseCallback, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            }
        }
        // As in the store flow, this is posted whether or not the recharge call was queued.
        EventBus.getDefault().post(new Notification.DynamicNotification("NOTIFICATION_PURCHASE_FROM_STORE_COMPLETED"));
    }

    private void saveToCache() {
        // Called only after a response whose success flag is true.
        AppManager.getInstance().getDiscoveryHelper().persistProducts();
    }

    /**
     * Compares the base prices of this product and its discounted version, with the int cast
     * truncating toward zero: "$10.00" and "$7.50" give (10 - 7.5) / 10 * 100 = 25. With no
     * discounted product linked, it returns 100.
     */
    public int getDiscountPercentage() {
        if (discountedProduct != null) {
            float price = getValue(getStoreAttributes() != null ? getStoreAttributes().basePrice : null);
            float discountedPrice = getValue(getDiscountedProduct().getStoreAttributes() != null ? getDiscountedProduct().getStoreAttributes().basePrice : null);
            return (int) (((price - discountedPrice) / price) * 100);
        }
        return 100;
    }

    /**
     * Parses storeAttributes only while the cache is empty and the string is non-empty, so later
     * changes to the string are not picked up. A null or empty string leaves the result null.
     */
    public StoreAttributes getStoreAttributes() {
        if (mStoreAttributes == null && !TextUtils.isEmpty(storeAttributes)) {
            mStoreAttributes = GsonParser.getSharedInstance().gson.fromJson(storeAttributes, StoreAttributes.class);
        }
        return mStoreAttributes;
    }

    /**
     * Requires userProduct to be set.
     */
    public void markPurchased() {
        userProduct.setCurrentlyBoughtByUser(true);
    }

    public Product getOriginalPriceProduct() {
        return originalPriceProduct;
    }

    public Product getDiscountedProduct() {
        return discountedProduct;
    }

    public int getRewardQuantity() {
        return rewardQuantity;
    }

    /**
     * SKU id of the linked discounted product, or null when none is linked.
     */
    public String getDiscountedProductIds() {
        return discountedProduct != null ? discountedProduct.androidProductId : null;
    }

    public void setOriginalPriceProduct(Product originalPriceProduct) {
        this.originalPriceProduct = originalPriceProduct;
    }

    public void setDiscountedProduct(Product discountedProduct) {
        this.discountedProduct = discountedProduct;
    }

    public boolean isSubscription() {
        return false;
    }

    public boolean isFreeTrialProduct() {
        // appStoreProduct is read only for subscriptions, so a non-subscription product gives
        // false even without a listing.
        return isSubscription() && appStoreProduct.subscriptionInfo.freeTrialPeriodUnit > 0;
    }

    public boolean isRewardDurationActiveIncludingPendingRenew() {
        return false;
    }

    /**
     * Display and reward settings parsed from the storeAttributes JSON. Fields absent from the
     * JSON stay null, or 0 for numbers.
     */
    public static class StoreAttributes {
        public String priceText;
        public String displayText;
        public String durationText;
        public String priceBenefitText;
        public String asteriskText;
        public String subsBenefitsForAloneView;
        public String freeTrialText;
        public String introductoryBasePrice;
        public String freeTrialRewardText;
        public String rewardAndPriceText;
        public String productType;
        public String basePrice;
        public int introPriceDuration;
        public int uiOrder;
        public long launchDate;
        public int rewardFrequency;
        /**
         * Extra per-product benefits keyed by name, such as contestFreeRetryCount.
         */
        public Map<String, Integer> benefits;
        /**
         * Reward amount per currency type, read by getCurrencyReward.
         */
        public Map<String, Double> currencyRewardMap;
        public String planText;
    }

    /**
     * Orders products by ascending id, so a product whose id was left at -1 sorts before any with
     * an id of 0 or more.
     */
    @Override
    public int compareTo(@NonNull Product another) {
        return Integer.compare(this.id, another.id);
    }
}
