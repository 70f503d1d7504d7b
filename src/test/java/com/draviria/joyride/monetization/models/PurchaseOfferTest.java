package com.draviria.joyride.monetization.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The offer attached to a key product: its type picks the bonus rule. */
public class PurchaseOfferTest {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(PurchaseOffer.class, new PurchaseOffer.PurchaseOfferAdapter())
            .create();

    @Test
    public void proportionalOfferAddsRoundedPercentageOfTheKeysBought() {
        PurchaseOffer offer = gson.fromJson(
                "{\"purchaseOfferType\":\"rewardProportionalOffer\",\"rewardPercentageExtraOffer\":15}",
                PurchaseOffer.class);

        assertTrue(offer instanceof RewardProportionalPurchaseOffer);
        assertEquals(8, offer.getExtraRewardAmountDueToOffer(50));
        assertEquals(3, offer.getExtraRewardAmountDueToOffer(20));
    }

    @Test
    public void noOfferAndUnknownTypesGiveNoBonus() {
        PurchaseOffer none = gson.fromJson("{\"purchaseOfferType\":\"noOffer\"}", PurchaseOffer.class);
        PurchaseOffer unknown = gson.fromJson(
                "{\"purchaseOfferType\":\"doubleKeys\",\"rewardPercentageExtraOffer\":100}", PurchaseOffer.class);

        assertTrue(none instanceof NoPurchaseOffer);
        assertTrue(unknown instanceof NoPurchaseOffer);
        assertEquals(0, unknown.getExtraRewardAmountDueToOffer(50));
    }
}
