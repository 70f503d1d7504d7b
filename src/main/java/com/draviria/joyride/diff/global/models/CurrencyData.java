/*
 * Holds currency rates as a map from string keys to BigDecimal values, stored and returned as the
 * same instance.
 */
package com.draviria.joyride.diff.global.models;

import java.math.BigDecimal;
import java.util.Map;

public final class CurrencyData {
    public Map<String, ? extends BigDecimal> rates;

    public final Map<String, BigDecimal> getRates() {
        return (Map<String, BigDecimal>) this.rates;
    }

    public final void setRates(Map<String, ? extends BigDecimal> rates) {
        this.rates = rates;
    }
}
