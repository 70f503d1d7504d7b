/*
 * Decides whether a player qualifies for a tournament show by holding enough of each listed
 * collectable or, as a secondary path, enough keys. The key threshold starts at minKeysRequired.
 * When the CTA event id is valid and key-entry discount is enabled, the threshold drops toward the
 * converted price of the most expensive missing collectable, limited by a configured maximum
 * discount. Popup type, launchpad action and launchpad text all branch on the collectable
 * qualification check. Counts, prices and stores are read from the app-wide collectables store
 * helper on every call, so results follow current inventory.
 */
package com.draviria.joyride.game.gameshow.tournament;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.CollectablesStore;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.util.Map;
import java.util.TreeMap;

import app.domain.PopupType;
import app.gameshow.lobby.countdown.CountdownLobbyView;
import app.launchpad2.LaunchPadAction;
import app.quest.UserManager;

/**
 * Contains Data Related to Collectable Tournament
 */
public class CollectableTournamentComponent extends GameShowTournamentComponent {
    /**
     * Counts as valid only when non-empty and not "UNKNOWN_EVENT" (case-insensitive); a valid id
     * turns on the key discount and the store checks in the secondary requirement.
     */
    public String ctaEventId;
    /**
     * Required count per collectable id; a TreeMap, so scans run in key order and ties between
     * equal prices keep the first key. Null means there is no collectable requirement.
     */
    public TreeMap<String, Integer> collectables;
    /**
     * Baseline key cost and upper bound of the key threshold returned by getMinCountToQualify.
     */
    public int minKeysRequired;

    @Override
    public void configure(GameShowInfo gameShow) {
        super.configure(gameShow);
        tournamentType = GameShowTournamentType.GameShowTournamentTypeCollectable;
    }

    @Override
    public CharSequence getButtonPlaceholderReplacementNumber() {
        // The button number is the store helper's generation key cost, not the qualification
        // threshold.
        int requiredKeys = AppManager.getInstance().getCollectablesStoreHelper().getGenerationKeyCost();
        return String.valueOf(requiredKeys);
    }

    @Override
    public String getHumanReadableMinCountToQualify() {
        // Appends a fixed symbol to the discounted threshold.
        return getMinCountToQualify(true) + " \uD83D\uDD11";
    }

    @Override
    public int getMinCountToQualify(boolean adjustForDiscount) {
        if(isCtaEventIdValid()  && AppManager.getInstance().getCollectablesStoreHelper().isKeyEntryDiscountEnabled()) {
            int cost = getRarestMissingCollectableCost();
            // A converted cost above the baseline yields the baseline, so the threshold never
            // exceeds minKeysRequired; a cost of zero (nothing missing or unpriced) also falls
            // through to the baseline.
            if(cost > minKeysRequired) {
                return minKeysRequired;
            } else if(cost > 0) {
                float maxDiscount = AppParamModel.getInstance().getCollectableKeyConversionMaxDiscount();
                // Discount as a percentage of the baseline. Example: minKeysRequired 100, cost 40
                // gives 60; with max discount 50 this returns round(100*50/100)=50, otherwise it
                // returns 40.
                float discount = ((minKeysRequired - cost) * 100.0f)/minKeysRequired;
                if(discount > maxDiscount) {
                    return Math.round(minKeysRequired * (100 - maxDiscount)/100.0f);
                }
                return cost;
            }
        }

        return minKeysRequired;
    }

    @Override
    public boolean areAllConditionsMet(boolean keyDeductionPermissionPopupStatus) {
        // Holding enough keys qualifies even when collectable counts are short; only otherwise
        // does the base check decide.
        if (isTournamentShowSecondaryRequirementMet()) {
            return true;
        }
        return super.areAllConditionsMet(keyDeductionPermissionPopupStatus);
    }

    /**
     * An entry is met when the held count reaches the required count; an unknown collectable or a
     * null requirement counts as met.
     */
    private boolean isCollectableCountAchieved(Map.Entry<String, Integer> e) {
        Collectable collectable = AppManager.getInstance().getCollectablesStoreHelper().getCollectable(e.getKey());
        if(collectable != null) {
            int curCount = AppManager.getInstance().getCollectablesStoreHelper().getCollectableCount(collectable.getId());
            Integer colMinCount = e.getValue();
            if(colMinCount == null) {
                return true;
            }
            return curCount >= colMinCount;
        } else {
            return true;
        }
    }

    /**
     * Finds the missing collectable with the highest store price. An absent store or price gives
     * 0, which never beats the starting maximum of 0 because the comparison is strict. Example:
     * price 2.5, required 3, held 1, multiplier 10 gives round(2.5*2*10)=50.
     */
    private int getRarestMissingCollectableCost() {
        if(collectables != null) {
            float maxPrice = 0.0f;
            int missingKeys = 0;
            // Keeps the highest priced collectable that is still missing
            for (Map.Entry<String, Integer> e : collectables.entrySet()) {
                Collectable collectable = AppManager.getInstance().getCollectablesStoreHelper().getCollectable(e.getKey());
                if(collectable != null ) {
                    int curCount = AppManager.getInstance().getCollectablesStoreHelper().getCollectableCount(collectable.getId());
                    Integer colMinCount = e.getValue();
                    if(colMinCount != null && curCount < colMinCount) {
                        CollectablesStore currentStore = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
                        Float storedPrice = currentStore != null ? currentStore.inCurrencyPrices.get(e.getKey()) : null;
                        float price = storedPrice != null ? storedPrice : 0.0f;
                        if(Float.compare(price, maxPrice) > 0) {
                            maxPrice = price;
                            missingKeys = colMinCount - curCount;
                        }
                    }
                }
            }

            // Returns 0 when nothing is missing, since maxPrice stays 0.
            int cost = Math.round(maxPrice * missingKeys * AppParamModel.getInstance().getCollectableKeyConversionMultiplier());
            return cost;

        }
        return 0;
    }

    @Override
    public int getMinCountRequirement() {
        return minKeysRequired;
    }

    @Override
    public int getCurrentCount(boolean userAutomaticallySelected) {
        // Always the user's key count; the argument is ignored.
        return UserManager.getInstance().getUserModel().getKeyCount();
    }

    @Override
    public PopupType getDialogType() {
        // A player who has the collectables gets the collectable popup; anyone else gets the key
        // popup.
        if(isQualifiedForTournamentShow()) {
            return PopupType.InsufficientCollectablePopup;
        }
        return PopupType.InsufficientKeyPopup;
    }

    @Override
    public String getInsufficientCountPopupTitle() {
        return AppParamModel.getInstance().getCollectableInsufficientTitleForTournamentShow();
    }

    @Override
    public String getInsufficientCountPopupDescription() {
        return AppParamModel.getInstance().getCollectableInsufficentMessageForTournamentShow();
    }

    @Override
    public String getKeyDeductionPermissionPopupTitle(boolean userAutomaticallySelected) {
        // Auto-selected users see the insufficient-count title instead of the permission title.
        if(userAutomaticallySelected) {
            return AppParamModel.getInstance().getCollectableInsufficientTitleForTournamentShow();
        }
        return AppParamModel.getInstance().getCollectableKeyDeductionPermissionTitleForTournamentShow();
    }

    @Override
    public CountdownLobbyView.LobbyTextCopy getLobbyTextCopySufficientCountForTournamentShow() {
        CountdownLobbyView.LobbyTextCopy copy = new CountdownLobbyView.LobbyTextCopy();
        copy.title = AppParamModel.getInstance().getTournamentShowCollectablesLobbyTitleForSufficientCount();
        copy.description = AppParamModel.getInstance().getTournamentShowCollectablesLobbyDescriptionForSufficientCount();
        return copy;
    }

    @Override
    public LaunchPadAction getLaunchpadAction() {
        // Checked in order: qualified gives an invite, no valid event id gives Buy, otherwise
        // EarnTokens.
        if(isQualifiedForTournamentShow()) {
            return LaunchPadAction.GameShowInvite;
        } else if(!isCtaEventIdValid()) {
            return LaunchPadAction.Buy;
        } else {
            return LaunchPadAction.EarnTokens;
        }
    }

    @Override
    public String getTournamentShowRequirementLPString(boolean isTournamentShowLpRequirementText) {
        // The current store's event id is used to fetch the store again by event id; without a
        // store the result is an empty string.
        CollectablesStore currentStore = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
        String eventId = currentStore != null ? currentStore.getEventId() : null;
        String lpText = "";
        if(isQualifiedForTournamentShow()) {
            lpText = AppParamModel.getInstance().getCollectableTournamentShowLPText();
        } else {
            String deficit = String.valueOf(getMinCountToQualify(true));
            CollectablesStore collectablesStore = eventId != null ? AppManager.getInstance().getCollectablesStoreHelper().getStoreByEventId(eventId) : null;
            if (collectablesStore != null) {
                lpText = collectablesStore.getCollectableTournamentShowRequirementLpText();
                // "<num>" becomes the discounted key threshold.
                lpText = lpText.replace("<num>", deficit);
            }
        }
        return lpText;
    }

    @Override
    public boolean isQualifiedForTournamentShow() {
        // Hosts, guests and participants qualify without checks; everyone else needs every entry
        // met, and a null map qualifies.
        if(!isHost() && !isGuest() && !isParticipant()) {
            if (collectables != null) {
                for (Map.Entry<String, Integer> e : collectables.entrySet()) {
                    if (!isCollectableCountAchieved(e)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isApplicableResource(TournamentResource tournamentResource) {
        return tournamentResource == TournamentResource.COLLECTABLES;
    }

    @Override
    public String getAppParamSuffix() {
        return "_collectable_tournament";
    }

    @Override
    public boolean isTournamentShowSecondaryRequirementMet() {
        // With a valid event id, the current store must exist and allow key entry; without one,
        // keys are compared to the threshold, which is then the baseline.
        if(isCtaEventIdValid()) {
            CollectablesStore eventCollectableStore = AppManager.getInstance().getCollectablesStoreHelper().getCurrentStore();
            if(eventCollectableStore == null || !eventCollectableStore.isKeyEntryEnabled()) {
                return false;
            }
        }

        int playerKeys = UserManager.getInstance().getUserModel().getKeyCount();
        return (playerKeys >= getMinCountToQualify(true));
    }

    @Override
    public Map<String, Integer> getRequiredResourcesMap() {
        // Returns the field itself, so callers changing the map change this component's
        // requirement.
        return collectables;
    }

    public void setCtaEventId(String ctaEventId) {
        this.ctaEventId = ctaEventId;
    }

    public boolean isCtaEventIdValid() {
        return (!TextUtils.isEmpty(ctaEventId) && !ctaEventId.equalsIgnoreCase("UNKNOWN_EVENT"));
    }

    public String getCtaEventId() {
        return ctaEventId;
    }
}
