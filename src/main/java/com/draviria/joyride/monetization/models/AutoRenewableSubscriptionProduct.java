package com.draviria.joyride.monetization.models;

import app.billing.iab.PurchaseSource;

public class AutoRenewableSubscriptionProduct extends SubscriptionProduct {


    @Override
    public boolean isValidPurchase(PurchaseSource purchasedUserProduct) {
        // Valid only when the base checks pass and the subscription is set to renew
        return super.isValidPurchase(purchasedUserProduct) && purchasedUserProduct.autoRenewing;
    }

    @Override
    public void markConsumed() {
    }

}
