/*
 * A product bought once and kept: after a store purchase completes, the caller's callback runs,
 * then the product is marked bought, and markConsumed leaves that mark in place.
 */
package com.draviria.joyride.monetization.models;

import app.callback.ResultCallback;

public class NonConsumableProduct extends Product {

    @Override
    public void markConsumed() {
        // do not any perform any operation for non consumable product
    }

    @Override
    public void onPurchaseCompletedFromStoreWithCompletion(final ResultCallback resultCallback, String payload) {
        super.onPurchaseCompletedFromStoreWithCompletion(new ResultCallback() {
            @Override
            public void onResult(boolean success, Throwable error) {
                if (resultCallback != null)
                    resultCallback.onResult(success, error);
                // The product is marked bought after the caller's callback has run, whatever the
                // success value.
                userProduct.setCurrentlyBoughtByUser(true);
            }
        }, payload);
    }
}
