/*
 * Builds the rewards for a game show from its GameShowInfo. The constructor fills one primary
 * component and a list of secondary components at once, and the object is read afterwards through
 * the has and get methods. The primary reward reference picks the branch: cash, keys, or a named
 * collectable looked up in the app's collectables store. Keys and collectables that are not
 * already the primary reward become secondary components.
 */
package com.draviria.joyride.game.gameshow.common.model.reward;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gameshow.host.ChannelDefs.RewardType;

public class GameShowReward {
    public GameShowRewardComponent primaryReward;
    public List<GameShowRewardComponent> secondaryRewards;
    public GameShowInfo gameShowInfo;

    public GameShowReward(GameShowInfo gameShowInfo) {
        this.gameShowInfo = gameShowInfo;
        // The list must exist before parseRewards runs, because the parse helpers add to it; the
        // NONE branch then replaces it with null.
        secondaryRewards = new ArrayList<>();
        parseRewards();
    }

    private void parseRewards() {
        String primaryRewardRef = gameShowInfo.getPrimaryRewardRef();

        // An empty or NONE reference means no rewards at all, so both fields end null and
        // hasRewards returns false.
        if (TextUtils.isEmpty(primaryRewardRef) ||  "NONE".equals(primaryRewardRef)) {
            this.primaryReward = null;
            this.secondaryRewards = null;
        } else  if ("CASH".equals(primaryRewardRef)) {
            // Example: reference CASH, three prize keys and a map holding collectable A with count
            // 2 give a Cash primary, then the secondaries Key 3 and A 2, in that order.
            this.primaryReward = new GameShowRewardComponent(RewardType.Cash, new BigDecimal(gameShowInfo.getPrize()), gameShowInfo.getCurrencyCode());
            parseSecondaryKeyReward();
            parseSecondaryCollectableReward();
        } else if ("KEY".equals(primaryRewardRef)) {
            this.primaryReward = new GameShowRewardComponent(RewardType.Key, new BigDecimal(gameShowInfo.getPrizeKeys()), gameShowInfo.getCurrencyCode());
            // Keys are already the primary reward here, so no secondary key component is added.
            parseSecondaryCollectableReward();
        } else {
            Collectable collectable = AppManager.getInstance().getCollectablesStoreHelper().getCollectable(primaryRewardRef);
            // The amount comes from the collectable map with the looked-up Collectable as key, so
            // it is null when the map has no entry for it.
            this.primaryReward = new CollectableRewardComponent(collectable, gameShowInfo.getCollectableRewards().get(collectable));
            parseSecondaryKeyReward();
            parseSecondaryCollectableReward();
        }
    }

    private void parseSecondaryCollectableReward() {
        Map<Collectable, BigDecimal> collectableMap = gameShowInfo.getCollectableRewards();
        if (collectableMap != null && collectableMap.size() != 0) {
            // getPrimaryRewardType dereferences primaryReward, so every branch assigns it before
            // calling this method.
            if (this.getPrimaryRewardType() == RewardType.Collectible) {
                // Removing the primary collectable keeps it from also showing up as a secondary
                // reward; the removal acts on the map returned by getCollectableRewards.
                collectableMap.remove(AppManager.getInstance().getCollectablesStoreHelper().getCollectable(gameShowInfo.getPrimaryRewardRef()));
            }
            for (Map.Entry<Collectable, BigDecimal> mapItem : collectableMap.entrySet()) {
                CollectableRewardComponent secondaryReward = new CollectableRewardComponent(mapItem.getKey(), mapItem.getValue());
                this.secondaryRewards.add(secondaryReward);

            }
        }
    }

    private void parseSecondaryKeyReward() {
        if (gameShowInfo.getPrizeKeys() > 0) {
            GameShowRewardComponent secondaryReward = new GameShowRewardComponent(RewardType.Key, new BigDecimal(gameShowInfo.getPrizeKeys()), gameShowInfo.getCurrencyCode());
            this.secondaryRewards.add(secondaryReward);
        }
    }

    public GameShowRewardComponent getPrimaryReward() {
        return primaryReward;
    }

    public RewardType getPrimaryRewardType() {
        // Throws NullPointerException when there is no primary reward, so check hasPrimaryRewards
        // first.
        return this.primaryReward.getRewardType();
    }

    public List<GameShowRewardComponent> getSecondaryRewards() {
        return secondaryRewards;
    }

    public boolean hasPrimaryRewards() {
        return this.primaryReward != null;
    }

    public boolean hasRewards() {
        return hasPrimaryRewards() || hasSecondaryRewards();
    }

    public boolean hasSecondaryRewards() {
        return this.secondaryRewards != null && this.secondaryRewards.size() > 0;
    }

    public void setPrimaryReward(GameShowRewardComponent primaryReward) {
        this.primaryReward = primaryReward;
    }

    public void setSecondaryRewards(List<GameShowRewardComponent> secondaryRewards) {
        this.secondaryRewards = secondaryRewards;
    }
}
