/*
 * Parses a product-details JSON string into read-only fields and keeps the raw text for toString.
 * Missing string keys come back as empty strings from optString rather than null. For a product
 * whose type is subs, ignoring case, a nested SubscriptionInfo reads the period strings and maps
 * each one's trailing letter to a unit code. For other types it stays null.
 */
package app.billing.iab;

import android.text.TextUtils;

import app.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    /**
     * Because the field is transient, Java serialization skips the raw JSON, while toString still
     * prints it.
     */
    public final transient String json;
    public final String productId;
    public final String type;
    public final String price;
    public final String priceCurrencyCode;
    public final String description;
    public final SubscriptionInfo subscriptionInfo;

    /**
     * Period details of a subscription SKU.
     */
    public static class SubscriptionInfo {

        public final String subscriptionPeriod;
        public final String freeTrialPeriod;
        public final String introductoryPricePeriod;

        /**
         * These hold codes from parsePeriodUnit: 1, 2, 4 or 8 for day, week, month or year, or -1
         * when the period can't be parsed.
         */
        public short subscriptionPeriodUnit;
        public short freeTrialPeriodUnit;

        final short UNIT_DAY = 1;
        final short UNIT_WEEK = 2;
        final short UNIT_MONTH = 4;
        final short UNIT_YEAR = 8;

        private SubscriptionInfo(JSONObject jsonObject, String price) {
            this.subscriptionPeriod = jsonObject.optString("subscriptionPeriod");
            this.freeTrialPeriod = jsonObject.optString("freeTrialPeriod");
            String introductoryPrice = jsonObject.optString("introductoryPrice");
            String introductoryPriceCycle = jsonObject.optString("introductoryPriceCycles");
            this.introductoryPricePeriod = jsonObject.optString("introductoryPricePeriod");

            subscriptionPeriodUnit = parsePeriodUnit(subscriptionPeriod);
            freeTrialPeriodUnit = parsePeriodUnit(freeTrialPeriod);
            parsePeriodUnit(introductoryPricePeriod);
        }

        /**
         * Only the leading P and the final letter are checked. For example, "P1M" gives
         * UNIT_MONTH, "P3D" gives UNIT_DAY and "P1Y2M" gives UNIT_MONTH. "1M", "P1H" and an empty
         * string all give -1.
         */
        public final short parsePeriodUnit(String period) {
            if (TextUtils.isEmpty(period) || !period.startsWith("P")) {
                return -1;
            } else if (period.endsWith("D")) {
                return UNIT_DAY;
            } else if (period.endsWith("W")) {
                return UNIT_WEEK;
            } else if (period.endsWith("M")) {
                return UNIT_MONTH;
            } else if (period.endsWith("Y")) {
                return UNIT_YEAR;
            }
            return -1;
        }
    }

    public SkuDetails(String itemType, String jsonPurchaseSource) throws JSONException {
        json = jsonPurchaseSource;
        // A string that is not a JSON object throws JSONException here, so no SkuDetails is built
        // from it.
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceCurrencyCode = o.optString("price_currency_code");
        long priceAmountMicros = o.optLong("price_amount_micros");
        String title = o.optString("title");
        description = o.optString("description");

        // The check is case-insensitive, so "SUBS" also gets subscription info; any other or
        // missing type makes getSubscriptionInfo return null.
        if ("subs".equalsIgnoreCase(type)) {
            subscriptionInfo = new SubscriptionInfo(o, price);
        } else {
            subscriptionInfo = null;
        }
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    @Override
    public String toString() {
        return Utils.newBuilderString("SkuDetails:").append(json).toString();
    }
}
