/*
 * Plain data holder pairing a collectable reference string with a BigDecimal count, exposed both
 * as public fields and through getters and setters; nothing here validates either value.
 */
package com.draviria.joyride.game.gameshow.common.model.reward;

import java.math.BigDecimal;

public class CollectableReward {
    public String collectableRef;
    public BigDecimal collectableCount;

    public BigDecimal getCollectableCount() {
        return collectableCount;
    }

    public String getCollectableRef() {
        return collectableRef;
    }

    public void setCollectableCount(BigDecimal collectableCount) {
        this.collectableCount = collectableCount;
    }

    public void setCollectableRef(String collectableRef) {
        this.collectableRef = collectableRef;
    }
}
