/*
 * Immutable tax line of an order holding a rate, an amount and a label, with getters only.
 */
package com.draviria.joyride.purchase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class JROrderTax {
    public final double amount;
    public final String label;
    public final double rate;

    public final double getAmount() {
        return this.amount;
    }

    public final String getLabel() {
        return this.label;
    }

    public final double getRate() {
        return this.rate;
    }

    public JROrderTax(double rate, double amount, String label) {
        this.rate = rate;
        this.amount = amount;
        this.label = label;
    }

    // Bits 1, 2 and 4 of defaultsMask select the default rate, amount and label
    public JROrderTax(double rate, double amount, String label, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 0.0 : rate, (defaultsMask & 2) != 0 ? 0.0 : amount, (defaultsMask & 4) != 0 ? null : label);
    }

    /**
     * Mask 7 sets all three bits, giving rate 0.0, amount 0.0 and a null label, so callers must
     * check the label before using it.
     */
    public JROrderTax() {
        this(0.0, 0.0, null, 7, null);
    }
}
