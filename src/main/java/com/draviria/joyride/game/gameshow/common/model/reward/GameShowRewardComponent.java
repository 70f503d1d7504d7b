package com.draviria.joyride.game.gameshow.common.model.reward;

import java.math.BigDecimal;

import app.gameshow.host.ChannelDefs.RewardType;

/**
 * One reward of a show: its type, its amount and, for cash, the currency it is paid in.
 */
public class GameShowRewardComponent {
    public RewardType rewardType;
    public BigDecimal amount;
    public String currencyCode;

    public GameShowRewardComponent(RewardType rewardType, BigDecimal amount, String currencyCode) {
        this.rewardType = rewardType;
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
