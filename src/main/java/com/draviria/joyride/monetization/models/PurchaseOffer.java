/*
 * Base type for a purchase offer: it holds the offer type string, reward type, display texts and
 * the two time windows that limit when the offer applies. Subclasses supply the offer text and the
 * extra reward for a given reward quantity. PurchaseOfferAdapter picks the subclass from the
 * "purchaseOfferType" JSON field.
 */
package com.draviria.joyride.monetization.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public abstract class PurchaseOffer {

    public static final String NO_OFFER_TYPE = "noOffer";
    public static final String REWARD_PROPORTIONAL_OFFER_TYPE = "rewardProportionalOffer";

    public static String subclassIdentifierString = "purchaseOfferType";
    public String purchaseOfferType;
    public String rewardType;
    /**
     * Both windows default to 0 to 0 when the JSON leaves them out. The install-relative window is
     * offset by the user's creation time when it is checked.
     */
    public TimeRange offerValidDateRange = new TimeRange(0L, 0L);
    public TimeRange offerDurationSinceInstallForUser = new TimeRange(0L, 0L);

    public abstract String offerTextByReplacingValues(int rewardQuantity);
    public abstract int getExtraRewardAmountDueToOffer(int rewardQuantity);
    public abstract String getPurchaseOfferType();

    public String offerText = "";
    public String offerHighlightText = "";

    public static class PurchaseOfferAdapter implements JsonDeserializer<PurchaseOffer> {
        @Override
        public PurchaseOffer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            if (jsonElement == null || jsonElement instanceof JsonNull) {
                return null;
            }

            // A missing "purchaseOfferType" field throws here instead of returning null.
            final String purchaseOfferType = jsonElement.getAsJsonObject().get(subclassIdentifierString).getAsString();
            // Stays 65535 for any unmatched type. Each case pairs a hash value with an equals
            // check against one of the two constants and sets 0 or 1.
            char c = 65535;
            switch (purchaseOfferType.hashCode()) {
                case -1065300056:
                    if (purchaseOfferType.equals(REWARD_PROPORTIONAL_OFFER_TYPE)) {
                        c = 1;
                        break;
                    }
                    break;
                case 2095090971:
                    if (purchaseOfferType.equals(NO_OFFER_TYPE)) {
                        c = 0;
                        break;
                    }
                    break;
            }
            if (c != 0) {
                // Reward-proportional offers are read from the JSON; any other unmatched type
                // becomes a new NoPurchaseOffer without reading the JSON.
                return c != 1 ? new NoPurchaseOffer() : (PurchaseOffer) jsonDeserializationContext.deserialize(jsonElement, RewardProportionalPurchaseOffer.class);
            }
            NoPurchaseOffer offer = (NoPurchaseOffer) jsonDeserializationContext.deserialize(jsonElement, NoPurchaseOffer.class);
            // init is called only on a noOffer that was read from JSON.
            offer.init();
            return offer;
        }
    }
}
