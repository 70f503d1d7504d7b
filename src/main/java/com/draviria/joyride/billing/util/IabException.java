package com.draviria.joyride.billing.util;

import app.billing.iab.BillingResult;

public class IabException extends Exception {
    public final BillingResult result;

    public IabException(BillingResult result) {
        super(result.message);
        this.result = result;
    }

    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingResult getResult() {
        return result;
    }
}
