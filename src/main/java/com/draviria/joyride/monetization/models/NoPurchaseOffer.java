/*
 * An offer that changes nothing: zero-length time ranges, empty highlight text, no extra reward,
 * the type "noOffer" and no offer text.
 */
package com.draviria.joyride.monetization.models;

public class NoPurchaseOffer extends PurchaseOffer {

    public NoPurchaseOffer() {
        super();
        // init runs after the base constructor, so these values overwrite whatever the base
        // constructor assigned.
        init();
    }

    public void init() {
        offerValidDateRange = new TimeRange(0L, 0L);
        offerDurationSinceInstallForUser = new TimeRange(0L, 0L);
        offerHighlightText = "";
    }

    @Override
    public int getExtraRewardAmountDueToOffer(int originalRewardQuantity) {
        return 0;
    }

    @Override
    public String getPurchaseOfferType() {
        return "noOffer";
    }

    @Override
    public String offerTextByReplacingValues(int quantity) {
        return null;
    }
}
