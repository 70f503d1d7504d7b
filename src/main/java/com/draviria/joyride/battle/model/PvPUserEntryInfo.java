/*
 * Describes a user's entry into a player-versus-player game: user id, currency, three double
 * amounts (amount, bonus and winnings), a transaction id, and a purpose string with a
 * string-to-string detail map. The masked constructor can only null the three trailing reference
 * arguments, and then it delegates to the full constructor. After construction, every field is
 * open to setters.
 */
package com.draviria.joyride.battle.model;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PvPUserEntryInfo {
    public double amount;
    public double bonusAmount;
    public String currency;
    public String purpose;
    public Map<String, String> purposeInfo;
    public String transactionId;
    public long userId;
    public double winningsAmount;

    /**
     * Stores every argument as given, with no range or null checks, so a null currency or map is
     * kept as null.
     */
    public PvPUserEntryInfo(long userId, String currency, double amount, double bonusAmount, double winningsAmount, String transactionId, String purpose, Map<String, String> purposeInfo) {
        this.userId = userId;
        this.currency = currency;
        this.amount = amount;
        this.bonusAmount = bonusAmount;
        this.winningsAmount = winningsAmount;
        this.transactionId = transactionId;
        this.purpose = purpose;
        this.purposeInfo = purposeInfo;
    }

    // Bits 0x20, 0x40 and 0x80 of mask replace the last three arguments with null.
    public PvPUserEntryInfo(long userId, String currency, double amount, double bonusAmount, double winningsAmount, String transactionId, String purpose, Map purposeInfo, int mask, DefaultConstructorMarker marker) {
        // Only bits 0x20, 0x40 and 0x80 are tested, so lower bits have no effect and userId,
        // currency and the three amounts always pass through. For example, mask 96 is 0x20|0x40,
        // which nulls transactionId and purpose but keeps purposeInfo.
        this(userId, currency, amount, bonusAmount, winningsAmount, (mask & 32) != 0 ? null : transactionId, (mask & 64) != 0 ? null : purpose, (mask & 128) != 0 ? null : purposeInfo);
    }

    public final double getAmount() {
        return this.amount;
    }

    public final double getBonusAmount() {
        return this.bonusAmount;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final String getPurpose() {
        return this.purpose;
    }

    /**
     * Returns the stored map itself, so edits made through it change this object.
     */
    public final Map<String, String> getPurposeInfo() {
        return this.purposeInfo;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final double getWinningsAmount() {
        return this.winningsAmount;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setBonusAmount(double bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public final void setPurposeInfo(Map<String, String> purposeInfo) {
        this.purposeInfo = purposeInfo;
    }

    public final void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setWinningsAmount(double winningsAmount) {
        this.winningsAmount = winningsAmount;
    }
}
