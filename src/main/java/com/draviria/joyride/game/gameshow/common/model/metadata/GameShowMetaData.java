/*
 * Holds per-show settings as public fields with accessors: automation, auto-posted content, the
 * challenger, loot drops and bonus round data.
 */
package com.draviria.joyride.game.gameshow.common.model.metadata;

import com.draviria.joyride.models.gameshow.bonuspool.BonusRoundData;

public class GameShowMetaData {

    public boolean isAutomated;
    public ShowAutoContent showAutoContent;
    public String challengerUserId;
    public boolean challengerAllowed;
    public boolean isLootDropEnabled;
    public BonusRoundData bonusRoundData;

    public GameShowMetaData() {
    }

    public boolean getIsAutomated() {
        return isAutomated;
    }

    public void setIsAutomated(boolean isAutomated) {
        this.isAutomated = isAutomated;
    }

    public ShowAutoContent getShowAutoContent() {
        return showAutoContent;
    }

    public void setShowAutoContent(ShowAutoContent showAutoContent) {
        this.showAutoContent = showAutoContent;
    }

    public String getChallengerUserId() {
        return challengerUserId;
    }

    /**
     * Converts the stored id string to a Long and returns -1 when it is null or not a whole
     * number. For example, "42" gives 42 and "abc" gives -1, because any exception from the
     * conversion is swallowed.
     */
    public Long getChallengerUserIdLong() {
        Long result = -1L;
        try {
            result = Long.valueOf(getChallengerUserId());
        } catch (Exception ignored) {
            result = -1L;
        }
        return result;
    }

    public void setChallengerUserId(String challengerUserId) {
        this.challengerUserId = challengerUserId;
    }

    public boolean isChallengerAllowed() {
        return challengerAllowed;
    }

    public void setChallengerAllowed(boolean challengerAllowed) {
        this.challengerAllowed = challengerAllowed;
    }


    public boolean isLootDropEnabled() {
        return isLootDropEnabled;
    }

    public void setLootDropEnabled(boolean lootDropEnabled) {
        isLootDropEnabled = lootDropEnabled;
    }

    /**
     * Creates and stores an empty BonusRoundData on first access when none is set, so this getter
     * never returns null. A later setBonusRoundData(null) clears the field again until the next
     * call.
     */
    public BonusRoundData getBonusRoundData() {
        if (bonusRoundData == null) {
            bonusRoundData = new BonusRoundData();
        }
        return bonusRoundData;
    }

    public void setBonusRoundData(BonusRoundData bonusRoundData) {
        this.bonusRoundData = bonusRoundData;
    }
}
