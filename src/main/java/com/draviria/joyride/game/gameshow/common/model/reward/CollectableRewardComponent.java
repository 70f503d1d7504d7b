/*
 * Reward component for a collectable: it carries the Collectible reward type and keeps the
 * Collectable object next to the amount held by the base component.
 */
package com.draviria.joyride.game.gameshow.common.model.reward;

import com.draviria.joyride.models.Collectable;

import java.math.BigDecimal;

import app.gameshow.host.ChannelDefs.RewardType;

public class CollectableRewardComponent extends GameShowRewardComponent {
    public Collectable collectable;
    public CollectableRewardComponent(RewardType rewardType, BigDecimal amount) {
        // The base component's currency argument is always null here.
        super(rewardType, amount, null);
    }

    public CollectableRewardComponent(Collectable collectable, BigDecimal amount) {
        this(RewardType.Collectible, amount);
        this.collectable = collectable;
    }

    public Collectable getCollectable() {
        return collectable;
    }
}
