/*
 * Two-value enum naming the payment platforms: Stripe and Google billing.
 */
package com.draviria.joyride.wallet.model;

public enum CurrencyPlatform {
    STRIPE,
    GOOGLE_BILLING
}
