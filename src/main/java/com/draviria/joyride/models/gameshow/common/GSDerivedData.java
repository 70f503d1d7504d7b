/*
 * Holds a type string and two bonus-round amounts, one for the prize and one for keys. The amounts
 * are boxed Integers, so either may be null, and callers that unbox them must check for null
 * first.
 */
package com.draviria.joyride.models.gameshow.common;

public class GSDerivedData {
    public String type;
    public Integer bonusRoundPrizeAmount;
    public Integer bonusRoundKeysAmount;

    public Integer getBonusRoundKeysAmount() {
        return bonusRoundKeysAmount;
    }

    public Integer getBonusRoundPrizeAmount() {
        return bonusRoundPrizeAmount;
    }

    public String getType() {
        return type;
    }

    public void setBonusRoundKeysAmount(Integer bonusRoundKeysAmount) {
        this.bonusRoundKeysAmount = bonusRoundKeysAmount;
    }

    public void setBonusRoundPrizeAmount(Integer bonusRoundPrizeAmount) {
        this.bonusRoundPrizeAmount = bonusRoundPrizeAmount;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Stores the three values as given, nulls included. Nothing is checked or defaulted.
     */
    public GSDerivedData(String type, Integer bonusRoundPrizeAmount, Integer bonusRoundKeysAmount) {
        this.type = type;
        this.bonusRoundPrizeAmount = bonusRoundPrizeAmount;
        this.bonusRoundKeysAmount = bonusRoundKeysAmount;
    }
}
