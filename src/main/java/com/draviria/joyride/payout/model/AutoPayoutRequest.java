/*
 * Mutable request model for an automatic payout with amount, beneficiary phone, source and
 * currency, all public and also reachable through plain getters and setters that do no checks.
 */
package com.draviria.joyride.payout.model;

public class AutoPayoutRequest {

    /**
     * A double, so the amount is held as binary floating point rather than exact decimal.
     */
    public double amount;
    public String beneficiaryPhone;
    public String source;
    public String currency;

    public double getAmount() {
        return amount;
    }

    public String getBeneficiaryPhone() {
        return beneficiaryPhone;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSource() {
        return source;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBeneficiaryPhone(String beneficiaryPhone) {
        this.beneficiaryPhone = beneficiaryPhone;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
