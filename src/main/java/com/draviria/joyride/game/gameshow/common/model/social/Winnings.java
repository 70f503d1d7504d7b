/*
 * Holds a player's winnings as strings for the cash amount and keys, plus per-collectable counts
 * keyed by string id, with a second, independent set of current values.
 */
package com.draviria.joyride.game.gameshow.common.model.social;

import java.util.Map;

import app.gameshow.host.ChannelDefs.RewardType;

public class Winnings {
    public String amount;
    public String keys;
    public Map<String, Integer> collectables;

    public String currentAmount;
    public String currentKeys;
    public Map<String, Integer> currentCollectables;


    public String getAmount() {
        return amount;
    }

    public String getCollectableCount(String id) {
        // A null map or a missing id both yield the string 0, so callers always get a displayable
        // count.
        if (this.collectables != null && this.collectables.get(id) != null) {
            return String.valueOf(this.collectables.get(id));
        } else {
            return "0";
        }
    }

    public Map<String, Integer> getCollectables() {
        return collectables;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public Map<String, Integer> getCurrentCollectables() {
        return currentCollectables;
    }

    public String getCurrentKeys() {
        return currentKeys;
    }

    public String getKeys() {
        return keys;
    }

    public RewardType getRewardType() {
        // Checks run in a fixed order: a positive amount wins over keys, and keys over
        // collectables. Example: amount 0.00 with keys 5 gives Key; amount 2.5 gives Cash whatever
        // the keys; both null gives Collectible even if collectables is empty.
        if (this.amount != null && Float.parseFloat(this.amount) > 0) {
            return RewardType.Cash;
        } else if (this.keys != null && Integer.parseInt(this.keys) > 0) {
            return RewardType.Key;
        } else {
            return RewardType.Collectible;
        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCollectables(Map<String, Integer> collectables) {
        this.collectables = collectables;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setCurrentCollectables(Map<String, Integer> currentCollectables) {
        this.currentCollectables = currentCollectables;
    }

    public void setCurrentKeys(String currentKeys) {
        this.currentKeys = currentKeys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }
}
