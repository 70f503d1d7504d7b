/*
 * Chooses which offer in a product's list applies to the current user, and for how long. The offer
 * type comes from the offer the user already availed or, failing that, from an A/B test variation.
 * The offer with that type is then looked up in the list. Its time window is measured against the
 * server clock and the user's creation time.
 */
package com.draviria.joyride.monetization.models;

import java.util.ArrayList;

import k.a.a.abtest.AbTestHelper;
import app.quest.UserManager;
import app.support.AppUtils;

public class PurchaseOffersForProduct {

    public ArrayList<PurchaseOffer> purchaseOfferList;

    /**
     * Returns the eligible offer only while its window has time left; otherwise it returns a new
     * NoPurchaseOffer.
     */
    public PurchaseOffer getCurrentApplicableOfferForUser(Product product) {
        long remainingOfferTimeInSecondsForThisUser = remainingOfferTimeInSecondsForThisUser(product);
        if (remainingOfferTimeInSecondsForThisUser > 0) {
            return getEligibleOfferDueToAbTestOrBought(product);
        }
        return new NoPurchaseOffer();
    }

    public PurchaseOffer getEligibleOfferDueToAbTestOrBought(Product product) {
        String offerType = getEligibleOfferTypeDueToAbTestOrBought(product);
        // The first offer with a matching type wins; no match gives a new NoPurchaseOffer.
        for (PurchaseOffer offer : purchaseOfferList) {
            if (offer.getPurchaseOfferType().equals(offerType)) {
                return offer;
            }
        }
        return new NoPurchaseOffer();
    }

    public String getEligibleOfferTypeDueToAbTestOrBought(Product product) {
        String availedOfferType = product.userProduct.availedOfferType;
        if (availedOfferType == null) {
            // The A/B test variation is used as an index into the offer list
            int variation = AbTestHelper.resolveVariant("purchaseOfferVariation", "Monetization").first;
            if (this.purchaseOfferList.size() > 0) {
                // With two offers, variation 1 picks the second; a variation of 2 or a negative
                // one falls back to the first.
                availedOfferType = (variation >= 0 && variation < this.purchaseOfferList.size()
                        ? this.purchaseOfferList.get(variation) : this.purchaseOfferList.get(0)).getPurchaseOfferType();
            } else {
                availedOfferType = "noOffer";
            }
        }
        return availedOfferType;
    }

    public long remainingOfferTimeInSecondsForThisUser(Product product) {
        PurchaseOffer eligibleOffer = getEligibleOfferDueToAbTestOrBought(product);
        String availedOfferType = product.userProduct.availedOfferType;
        // When the user has already availed an offer of this type, the remaining time is 0.
        if (eligibleOffer.getPurchaseOfferType().equals(availedOfferType)) {
            return 0L;
        }
        long now = AppUtils.getServerTimeMillis();
        long createdAt = UserManager.getInstance().getUserModel().getUserDetail().getCreatedAt();
        // The offer window is bounded both by the time since the user's install and by the global date range
        long offerEnd = Math.min(eligibleOffer.offerDurationSinceInstallForUser.endTime + createdAt,
                eligibleOffer.offerValidDateRange.endTime);
        long offerStart = Math.max(createdAt + eligibleOffer.offerDurationSinceInstallForUser.startTime,
                eligibleOffer.offerValidDateRange.startTime);
        // For example, with the user created at 1,000,000 ms, an install window of 0 to 86,400,000
        // and a global range of 0 to 2,000,000,000, the end is 87,400,000. At now = 50,000,000
        // that leaves 37,400 seconds.
        long remainingSeconds = (offerEnd - now) / 1000L;
        return offerStart <= now && offerEnd >= now ? remainingSeconds : 0L;
    }

    public String getOfferTextForThisUser(Product product) {
        PurchaseOffer eligibleOffer = getEligibleOfferDueToAbTestOrBought(product);
        // Uses the eligible offer without checking its time window, unlike the stamp text below.
        return eligibleOffer.offerTextByReplacingValues(product.getRewardQuantity());
    }

    public String getOfferStampHighlightText(Product product) {
        PurchaseOffer currentOffer = getCurrentApplicableOfferForUser(product);
        final String returnStr = "+<bonus> Bonus\nKeys";
        // An extra reward of 20 gives "+20 Bonus", a line break, then "Keys".
        String newText = returnStr.replace("<bonus>", "" + currentOffer.getExtraRewardAmountDueToOffer(product.getRewardQuantity()));
        return newText;
    }
}
