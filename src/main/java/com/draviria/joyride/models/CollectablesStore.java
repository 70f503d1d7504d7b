/*
 * Models a collectable-store event on top of the timing fields of Event. It adds display texts, an
 * order, a generation parameter block and int flags that are read as booleans. Most text getters
 * return the stored value when it is non-null and non-empty, and otherwise fall back to a shared
 * default from AppParamModel, so a blank value means the app-wide text is used. Event.EventAdapter
 * creates this type when the category is COLLECTABLE.
 */
package com.draviria.joyride.models;

import app.support.ElapsedTimeClock;

public class CollectablesStore extends Event {
    public String gameCardSpinWithText;
    public String lobbySpinWithText;
    public String lpTopSpinWithText;
    public String spinAgainText;
    /**
     * Starts as an empty HashMap so lookups work without a null check. It has no accessor here and
     * is read and written directly.
     */
    public java.util.Map<String, Float> inCurrencyPrices = new java.util.HashMap<>();

    public String getCollectableTournamentShowRequirementLpText() {
        // For example, null or "" gives the AppParamModel discount requirement text, while "Need
        // 3" is returned as it is.
        return (collectableTournamentShowRequirementLpText != null) && !collectableTournamentShowRequirementLpText.isEmpty() ?
                collectableTournamentShowRequirementLpText : AppParamModel.getInstance().getCollectableTournamentShowDiscountRequirementLPText();
    }

    public String collectableTournamentShowRequirementLpText;

    public String getLobbySpinWithText() {

        String spinText = (lobbySpinWithText != null) && !lobbySpinWithText.isEmpty() ? lobbySpinWithText : AppParamModel.getInstance().getSpinWithTextForLobby();
        return spinText;
    }

    public String getGameCardSpinWithText() {

        String spinText = (gameCardSpinWithText != null) && !gameCardSpinWithText.isEmpty() ? gameCardSpinWithText : AppParamModel.getInstance().getSpinWithTextForGameCard();
        return spinText;
    }

    public String getLpTopSpinWithText() {

        String spinText = (lpTopSpinWithText != null) && !lpTopSpinWithText.isEmpty() ? lpTopSpinWithText : AppParamModel.getInstance().getSpinWithTextForLpTop();
        return spinText;
    }

    public String getSpinAgainText() {

        String spinText = ( spinAgainText != null) && !spinAgainText.isEmpty() ? spinAgainText : AppParamModel.getInstance().getSpinAgainText();
        return spinText;
    }

    public String title;
    public String v2TournamentShowCollectablesLobbyTitleForInsufficientCount;

    public String getV2TournamentShowCollectablesLobbyTitleForInsufficientCount() {
        // Falls back to the discount lobby title for an insufficient count; the description getter
        // below uses the matching discount description.
        return (v2TournamentShowCollectablesLobbyTitleForInsufficientCount != null) && !v2TournamentShowCollectablesLobbyTitleForInsufficientCount.isEmpty() ?
                v2TournamentShowCollectablesLobbyTitleForInsufficientCount : AppParamModel.getInstance().getTournamentShowCollectablesDiscountLobbyTitleForInSufficientCount();
    }

    public String getV2TournamentShowCollectablesLobbyDescriptionForInsufficientCount() {
        return (v2TournamentShowCollectablesLobbyDescriptionForInsufficientCount != null) && !v2TournamentShowCollectablesLobbyDescriptionForInsufficientCount.isEmpty() ?
                v2TournamentShowCollectablesLobbyDescriptionForInsufficientCount : AppParamModel.getInstance().getTournamentShowCollectablesDiscountLobbyDescriptionForInSufficientCount();
    }

    public String v2TournamentShowCollectablesLobbyDescriptionForInsufficientCount;
    public String subtitle;
    public int order;
    /**
     * Stays null unless it is assigned, and getGenerationParam returns it without a check.
     */
    public CollectableGenerationParam generationParam;

    public boolean isExpiryEnabled() {
        // Any non-zero value enables expiry, so 1 and 2 both count as true.
        return expiryEnabled != 0;
    }

    public int expiryEnabled;
    public int enabledForLpTop;
    /**
     * A three-way code. A value of 1 turns the key-entry discount on. A value of 2 turns key entry
     * off. Any other value, including 0, leaves key entry on without the discount.
     */
    public int keyDiscountEnabled;

    public boolean isKeyEntryDiscountEnabled() {
        return keyDiscountEnabled == 1;
    }

    public boolean isKeyEntryEnabled() {
        return (keyDiscountEnabled != 2);
    }

    public boolean isEnabledForLpTop() {

        // Uses ElapsedTimeClock rather than the server time used by Event. Once that clock reaches
        // endTime plus extraTimeAfterEnd, this returns false whatever the flag says. For example,
        // endTime 10000 with extra 500 gives false from 10500 on, while endedToBeHidded only turns
        // true after 10500.
        if(ElapsedTimeClock.getInstance().getElapsedMillis() >= this.getEndTime()+this.getExtraTimeAfterEnd())
            return false;

        return enabledForLpTop != 0;
    }

    public int getOrder() {
        return this.order;
    }

    public int getTimerHidden() {
        return timerHidden;
    }

    /**
     * Kept as a raw int and returned unconverted by getTimerHidden, unlike the flags above that
     * are turned into booleans.
     */
    public int timerHidden;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setEnabledForLpTop(int enabledForLpTop) {
        this.enabledForLpTop = enabledForLpTop;
    }

    public void setExpiryEnabled(int expiryEnabled) {
        this.expiryEnabled = expiryEnabled;
    }

    public CollectableGenerationParam getGenerationParam() {
        return this.generationParam;
    }

    public void setGenerationParam(CollectableGenerationParam generationParam) {
        this.generationParam = generationParam;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
