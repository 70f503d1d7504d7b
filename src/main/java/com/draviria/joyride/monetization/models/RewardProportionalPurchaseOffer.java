/*
 * Grants extra reward in proportion to the amount being bought, using a whole-number percentage
 * set in rewardPercentageExtraOffer. The offer text is built from the purchased amount plus that
 * bonus.
 */
package com.draviria.joyride.monetization.models;

public class RewardProportionalPurchaseOffer extends PurchaseOffer {

    public RewardProportionalPurchaseOffer() {
        super();
    }

    public int rewardPercentageExtraOffer;

    @Override
    public int getExtraRewardAmountDueToOffer(int rewardBeingPurchased) {
        // Multiplies in double before dividing and rounds the result. For example, 25 keys at 10
        // percent gives 250 / 100 = 2.5, which rounds to 3.
        double percentageAmount = rewardBeingPurchased * rewardPercentageExtraOffer;
        percentageAmount = percentageAmount / 100.0;
        return (int) Math.round(percentageAmount);
    }

    @Override
    public String offerTextByReplacingValues(int rewardBeingPurchased) {
        String offerText = "Special Offer: Bonus Keys";
        // Replaces each "<free>" marker with the purchased amount plus the bonus. For 25 keys at
        // 10 percent, that is 28.
        return offerText.replace("<free>", "" + (getExtraRewardAmountDueToOffer(rewardBeingPurchased) + rewardBeingPurchased));
    }

    @Override
    public String getPurchaseOfferType() {
        return "rewardProportionalOffer";
    }
}
