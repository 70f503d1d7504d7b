/*
 * Holds settings for a loot drop: the activation key cost, the minimum number of users, a winner
 * cooldown in hours, a RandomnessConfig and an on/off flag. The no-arg constructor seeds defaults,
 * so a new instance starts with cost 2, five users and 24 hours, and stays disabled.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.broadcaster.model.RandomnessConfig;

public class LootDropUserConfiguration {
    public int activationKeyCost;


    public int minUserRequired;
    public int winnerCoolDownTimeHours;
    public RandomnessConfig randomnessConfig;
    /**
     * Starts off, and there is no setter, so it can only be changed through the public field.
     */
    public boolean enable = false;

    public LootDropUserConfiguration(){
        this.activationKeyCost = 2;
        this.minUserRequired = 5;
        this.winnerCoolDownTimeHours = 24;
        // Each instance gets its own RandomnessConfig, so getRandomnessConfig is non-null unless a
        // caller later sets null.
        this.randomnessConfig = new RandomnessConfig();
    }

    public int getActivationKeyCost() {
        return activationKeyCost;
    }

    public int getMinUserRequired() {
        return minUserRequired;
    }

    public RandomnessConfig getRandomnessConfig() {
        return randomnessConfig;
    }

    public int getWinnerCoolDownTimeHours() {
        return winnerCoolDownTimeHours;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActivationKeyCost(int activationKeyCost) {
        this.activationKeyCost = activationKeyCost;
    }

    public void setMinUserRequired(int minUserRequired) {
        this.minUserRequired = minUserRequired;
    }

    public void setRandomnessConfig(RandomnessConfig randomnessConfig) {
        this.randomnessConfig = randomnessConfig;
    }

    public void setWinnerCoolDownTimeHours(int winnerCoolDownTimeHours) {
        this.winnerCoolDownTimeHours = winnerCoolDownTimeHours;
    }
}
