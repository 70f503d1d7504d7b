/*
 * A consumable product that can be bought again: markConsumed forcibly clears its bought flag. A
 * recharging product completes through the base wallet-recharge path and is not marked consumed
 * here. Any other product completes through the base path, runs the caller's callback, and only
 * after that is marked consumed.
 */
package com.draviria.joyride.monetization.models;

import app.callback.ResultCallback;

public class ConsumableProduct extends Product {

    @Override
    public void markConsumed() {
        userProduct.setCurrentlyBoughtByUserFalseForcibly();
    }

    @Override
    public void onPurchaseCompletedFromStoreWithCompletion(final ResultCallback resultCallback, String payload) {
        if (isRechargingProduct()) {
            super.onPurchaseCompletedAndRechargingWallet(new ResultCallback() {
                @Override
                public void onResult(boolean success, Throwable error) {
                    if (resultCallback != null)
                        resultCallback.onResult(success, error);
                }
            }, payload);
        } else {
            super.onPurchaseCompletedFromStoreWithCompletion(new ResultCallback() {
                @Override
                public void onResult(boolean success, Throwable error) {
                    if (resultCallback != null)
                        resultCallback.onResult(success, error);
                    markConsumed();
                }
            }, payload);
        }
    }
}
