/*
 * A subscription without renewal checks; consuming it does nothing.
 */
package com.draviria.joyride.monetization.models;

public class NonRenewableSubscriptionProduct extends SubscriptionProduct {

    @Override
    public void markConsumed() {
    }
}
