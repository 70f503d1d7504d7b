/*
 * Holds the outcome of a purchase: a success flag, a message and a list of rewards. Each reward
 * has a transaction id, status, reward type and final quantity. The constructor starts the list
 * empty, so addReward can append to it right away.
 */
package com.draviria.joyride.monetization.models;

import java.util.ArrayList;
import java.util.List;

public class PurchaseResponse {
    public boolean success;
    public List<Reward> rewards;
    public static class Reward {
        public String transactionId;
        public String status;
        public String rewardType;
        public Integer finalQuantity;
        public Reward(String transactionId, String status, String rewardType, Integer finalQuantity) {
            this.status = status;
            this.transactionId = transactionId;
            this.rewardType = rewardType;
            this.finalQuantity = finalQuantity;
        }
    }
    public String message;

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public PurchaseResponse(Boolean success, String message) {
        this.success = success;
        this.rewards = new ArrayList<>();
        this.message = message;
    }

    public void addReward(Reward reward) {
        this.rewards.add(reward);
    }
}
