/*
 * Models one lobby message received as JSON. LobbyContentDataAdapter picks a concrete subclass
 * from the message type and category. The instance then decides whether it may be shown, which A/B
 * variant it displays, and how its impressions and completion are recorded. Persisted state lives
 * in PreferenceStore under keys built from the category and message type, plus the id for
 * impression counts. isLobbyContentActive combines the game, completion, condition, show,
 * subscriber, impression and subscription-day checks, while the variant getters read the detail at
 * selectedContentIndex, which setABTestLobbyContent sets and persists. Subclasses override the
 * active check and the startUsingInLobby and dispose hooks.
 */
package com.draviria.joyride.models.lobby;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.condition.ConditionFactory;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.monetization.models.PlanStatus;
import com.draviria.joyride.monetization.models.Product;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.domain.GameType;
import app.game.base.GameManager;
import lobby.action.FacebookLiveAction;
import lobby.action.KeyedLobbyContent;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.quest.UserManager;

/**
 * Ordered by priority through compareTo; the public fields are filled by Gson in whichever
 * subclass the adapter chooses.
 */
public class LobbyContent implements Comparable<LobbyContent> {

    /**
     * Server id; part of the impression keys and passed to JoyrideUtils.giveLobbyReward, but not
     * part of the completion or A/B keys.
     */
    public long id;
    public String lobbyCategory;
    public String lobbyMessageType;
    public String showType;
    /**
     * The only input compareTo uses for ordering.
     */
    public int priority;
    /**
     * Zero or negative means any game show; a positive value limits the content to the show with
     * this id.
     */
    public int showId;
    /**
     * Passed to ConditionFactory.getCondition in isLobbyContentActive.
     */
    public String condition;
    /**
     * JSON object text of string pairs, parsed lazily into extraInfoDict.
     */
    public String extraInfo;
    public List<LobbyContentDetail> lobbyContentDetails;
    public Map<String, String> extraInfoDict;
    /**
     * Index into lobbyContentDetails used by the variant getters; it is 0 until set.
     */
    public int selectedContentIndex;
    /**
     * When set, the content shows only if a product with this plan status exists.
     */
    public PlanStatus subscriberType;

    /**
     * The message type is tested before the category, so a matching type wins: category
     * SOCIAL_SHARE with type SHOW_JOIN yields SocialCallJoinLobbyContent. All comparisons ignore
     * case, and anything unmatched becomes GenericLobbyContent.
     */
    public static class LobbyContentDataAdapter implements JsonDeserializer<LobbyContent> {
        @Override
        public LobbyContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json == null || json instanceof JsonNull) {
                return null;
            } else {
                String lobbyCategory = json.getAsJsonObject().get("lobbyCategory").getAsString();
                String lobbyMessageType = json.getAsJsonObject().get("lobbyMessageType").getAsString();
                if (lobbyMessageType.equalsIgnoreCase("SHOW_JOIN")) {
                    return context.deserialize(json, SocialCallJoinLobbyContent.class);
                } else if (lobbyMessageType.equalsIgnoreCase("FACEBOOK_LIVESTREAM")) {
                    return context.deserialize(json, KeyedLobbyContent.class);
                } else if (lobbyMessageType.equalsIgnoreCase("STARTER_PACK_FREE_TRIAL")) {
                    return context.deserialize(json, StarterPackFreeTrialLobbyContent.class);
                } else if (lobbyMessageType.equalsIgnoreCase("DSI_REWARD")) {
                    return context.deserialize(json, DsiRewardLobbyContent.class);
                } else if (lobbyMessageType.equalsIgnoreCase("SUBSCRIPTION_DAY_REWARD")) {
                    return context.deserialize(json, SubscriptionRewardLobbyContent.class);
                } else if (lobbyMessageType.equalsIgnoreCase("SUBSCRIPTION_EXPIRY_DAY_REWARD")) {
                    return context.deserialize(json, SubscriptionExpiryRewardLobbyContent.class);
                } else if (lobbyCategory.equalsIgnoreCase("SOCIAL_SHARE")) {
                    return context.deserialize(json, SocialShareLobbyContent.class);
                } else if (lobbyCategory.equalsIgnoreCase("SOCIAL_LIKE")) {
                    return context.deserialize(json, SocialLikeLobbyContent.class);
                } else if (lobbyCategory.equalsIgnoreCase("CHALLENGER_CATEGORY")) {
                    return context.deserialize(json, ChallengerLobbyContent.class);
                } else if (lobbyCategory.equalsIgnoreCase("WEB_LINK")) {
                    return context.deserialize(json, WebLinkLobbyContent.class);
                } else {
                    return context.deserialize(json, GenericLobbyContent.class);
                }
            }
        }
    }

    /**
     * Hook with no base behavior; subclasses that register on EventBus in startUsingInLobby
     * unregister here.
     */
    public void dispose() {

    }

    public void startUsingInLobby() {

    }

    /**
     * Marks completion under the category-type key, so every content with the same category and
     * message type reads as completed afterwards; saveInCloud is passed through to
     * PreferenceStore. The lobby scroll view is refreshed only while
     * FacebookLiveAction.liveStarted is false.
     */
    public void setLobbyContentCompleted(boolean saveInCloud) {
        PreferenceStore.putStringAndSync(getLobbyContentKey(), "1", saveInCloud);
        if(!FacebookLiveAction.liveStarted) {
            AppManager.getInstance().getLobbyHelper().refreshScrollView();
        }
    }

    /**
     * Lets Gson create instances before it fills the public fields.
     */
    public LobbyContent() {

    }

    public LobbyContent(String lobbyCategory, String lobbyMessageType, String showType, List<LobbyContentDetail> lobbyContentDetails) {
        this.lobbyCategory = lobbyCategory;
        this.lobbyMessageType = lobbyMessageType;
        this.showType = showType;
        this.lobbyContentDetails = lobbyContentDetails;
        this.selectedContentIndex = 0;
    }

    public boolean isWithCategory(String value) {
        return lobbyCategory.equalsIgnoreCase(value);
    }

    public boolean isWithType(String value) {
        return lobbyMessageType.equalsIgnoreCase(value);
    }

    public String getLobbyCategory() {
        return lobbyCategory;
    }

    public String getLobbyMessageType() {
        return lobbyMessageType;
    }

    public long getId() {
        return id;
    }

    public List<LobbyContentDetail> getLobbyContentDetails() {
        return lobbyContentDetails;
    }

    /**
     * Completion key, e.g. SOCIAL_LIKE-TWITTER_FOLLOW; it leaves out id, so contents that share a
     * category and type share one completion flag.
     */
    public String getLobbyContentKey() {
        return lobbyCategory + "-" + lobbyMessageType;
    }

    public String getShowType() {
        return showType;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Includes id, so each content counts its impressions separately.
     */
    public String getLobbyContentImpressionCountKey() {
        return (lobbyCategory + "-" + lobbyMessageType + "-" + id + "-Impression-Key");
    }

    /**
     * Leaves out id, so contents with the same category and type share the chosen A/B variant.
     */
    public String getLobbyContentABTestKey() {
        return (lobbyCategory + "-" + lobbyMessageType + "-ABTest-Key");
    }

    public String getLastShowIdImpressionCountKey() {
        return (lobbyCategory + "-" + lobbyMessageType + "-" + id + "-Show-Impression-Key");
    }

    /**
     * Zero when nothing has been counted yet.
     */
    public int getCurrentImpressionCount() {
        return PreferenceStore.getInt(getLobbyContentImpressionCountKey(), 0);
    }

    /**
     * Returns -1 when no variant is stored under the A/B key, so setABTestLobbyContent rolls one;
     * otherwise the stored index, which it reuses.
     */
    public int getSelectedContentIndex() {
        if (!PreferenceStore.hasKey(getLobbyContentABTestKey())) {
            return -1;
        }
        return PreferenceStore.getInt(getLobbyContentABTestKey(), 0);
    }

    /**
     * A missing or non-numeric maxImpressionLimit leaves Integer.MAX_VALUE, which acts as no
     * limit.
     */
    public int getMaxImpressionLimit() {
        String maxImpressionLimitString = getExtraInfoDict().get("maxImpressionLimit");
        int maxImpressionLimitInt = Integer.MAX_VALUE;
        if(maxImpressionLimitString != null) {
            try {
                maxImpressionLimitInt = Integer.parseInt(maxImpressionLimitString);
            } catch (NumberFormatException ex) { }
        }
        return maxImpressionLimitInt;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Updates the field and persists it under the A/B key, so later calls to setABTestLobbyContent
     * reuse the same variant.
     */
    public void setSelectedContentIndex(int index) {
        this.selectedContentIndex = index;
        PreferenceStore.putInt(getLobbyContentABTestKey(), selectedContentIndex);
    }

    /**
     * With one detail or none, index 0 is stored. Otherwise each detail's rollout adds to a
     * running sum compared with AppUtils.randomInt(100), and the first index whose sum reaches the
     * roll is kept. If no sum reaches it, the index stays unchanged.
     */
    public void setABTestLobbyContent() {
        int contentSize = getContentSize();
        if(contentSize > 1) {
            // A stored index is reused only while it is in range; an index past the current detail
            // count triggers a new roll.
            int preferenceIndexSetValue = getSelectedContentIndex();
            if (preferenceIndexSetValue != -1 && preferenceIndexSetValue < getContentSize()) {
                setSelectedContentIndex(preferenceIndexSetValue);
            } else {
                // Example with rollouts 30 and 70: a roll of 45 is above the first sum of 30 and
                // stops at 100, selecting index 1. A roll of 30 selects index 0 because the test
                // is <=.
                int randomValue = AppUtils.randomInt(100);
                int rolloutCount = 0;
                for (int i = 0; i < contentSize; i++) {
                    LobbyContentDetail lobbyContentDetail = getContentDetail(i);
                    rolloutCount += lobbyContentDetail.getRollout();
                    if (randomValue <= rolloutCount) {
                        setSelectedContentIndex(i);
                        break;
                    }
                }
            }
        } else {
            setSelectedContentIndex(0);
        }
    }

    /**
     * Requires lobbyContentDetails to be non-null, as do the variant getters below.
     */
    public int getContentSize() {
        return lobbyContentDetails.size();
    }


    /**
     * Clamps an index past the end to the last detail; e.g. index 5 with three details returns
     * index 2.
     */
    public LobbyContentDetail getContentDetail(int selectedIndex) {
        if(selectedIndex >= lobbyContentDetails.size())
            selectedIndex = lobbyContentDetails.size() - 1;

        return lobbyContentDetails.get(selectedIndex);
    }

    /**
     * Reads the detail at selectedContentIndex directly, without the clamp that getContentDetail
     * applies.
     */
    public int getReward() {
        return lobbyContentDetails.get(selectedContentIndex).getReward();
    }

    public String getTitle() {
        return lobbyContentDetails.get(selectedContentIndex).getTitle();
    }

    /**
     * Replaces each [username] placeholder with the current user name; a null subtitle is returned
     * as null.
     */
    public String getSubTitle() {
        String temp = lobbyContentDetails.get(selectedContentIndex).getSubTitle();
        return temp != null ? temp.replace("[username]", UserManager.getInstance().getUserModel().getUserName()) : temp;
    }

    /**
     * True only when extraInfo holds pinned with the string value 1.
     */
    public boolean isPinned() {
        return "1".equals(getExtraInfoDict().get("pinned"));
    }

    /**
     * Builds a resource-style name, e.g. icon star gives lobby_message_star_icon; a null or empty
     * icon name gives null.
     */
    public String getIconName() {
        LobbyContentDetail lobbyContentDetail = lobbyContentDetails.get(selectedContentIndex);
        if(!TextUtils.isEmpty(lobbyContentDetail.getIconName())) {
            return ("lobby_message_" + lobbyContentDetail.getIconName() + "_icon");
        } else {
            return null;
        }
    }

    public String getCtaText() {
        return lobbyContentDetails.get(selectedContentIndex).getCtaText();
    }

    /**
     * Parses extraInfo once and caches the map, so later changes to extraInfo are not seen. When
     * extraInfo is null or parses to null, an empty map is cached, so callers can call get without
     * a null check.
     */
    public Map<String, String> getExtraInfoDict() {
        if(extraInfoDict == null) {
            if (extraInfo != null) {
                Gson gson = GsonParser.getSharedInstance().gson;
                Type token = new TypeToken<Map<String, String>>() {
                }.getType();
                extraInfoDict = gson.fromJson(extraInfo, token);
            }
            if (extraInfoDict == null) {
                extraInfoDict = new HashMap<>();
            }
        }
        return extraInfoDict;
    }

    @Override
    public int compareTo(@NonNull LobbyContent o) {
        if(getPriority() > o.getPriority()) {
            return 1;
        } else if(getPriority() < o.getPriority()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * A showId of 0 or below matches any show. Otherwise a current show must exist with the same
     * id, so with no current show the content is invalid.
     */
    public boolean isLobbyContentValidForSpecificGameShow() {
        boolean isValid = false;
        if(showId <= 0) {
            isValid = true;
        } else {
            GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
            if(gameShowInfo != null && showId == gameShowInfo.getGameShowId()) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Valid when showType is empty or maps to GameType.NotAvailable; otherwise the current game's
     * type must equal it.
     */
    public boolean isLobbyContentValidForGameShow() {
        boolean isValid = true;
        if(!TextUtils.isEmpty(showType)) {
            GameType gameType = GameType.getGameTypeFromString(showType);
            if(gameType != GameType.NotAvailable) {
                if (GameManager.getInstance().currentGame.gameType != gameType) {
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    /**
     * Returns true whenever extraInfo is null. With a current product, fromSubscription is checked
     * first and beforeSubscriptionExpire second, and the first of these keys that is present
     * decides the result on its own. Otherwise the after-expiry keys apply; if none of them is
     * present, or no closed product has a positive expiresDate, the result is true.
     */
    public boolean isSubscriberDayEnabled() {
        if(extraInfo != null) {
            Product currentProduct = AppManager.getInstance().getDiscoveryHelper().getCurrentProduct();
            Map<String, String> extraInfo = getExtraInfoDict();
            if(currentProduct != null) {
                String fromSubscription = extraInfo.get("fromSubscription");
                if(fromSubscription != null) {
                    int fromSubscriptionDay = AppUtils.parseIntOrMinusOne(fromSubscription);
                    return (currentProduct.userProduct.getDayForCurrentSubscription() == fromSubscriptionDay);
                }
                String beforeSubscriptionExpire = extraInfo.get("beforeSubscriptionExpire");
                if(beforeSubscriptionExpire != null) {
                    int beforeSubscriptionExpireDay = AppUtils.parseIntOrMinusOne(beforeSubscriptionExpire);
                    return (currentProduct.userProduct.getRemainingDayForExpiry() == beforeSubscriptionExpireDay);
                }
            }
            String afterSubscriptionExpireDayEq = extraInfo.get("afterExpiryDayEq");
            String afterSubscriptionExpireDayGt = extraInfo.get("afterExpiryDayGt");
            String afterSubscriptionExpireDayLt = extraInfo.get("afterExpiryDayLt");
            if(afterSubscriptionExpireDayEq != null || afterSubscriptionExpireDayGt != null || afterSubscriptionExpireDayLt != null) {
                long expiryDate = 0;
                // Only the first closed product is considered.
                for (Product tempProduct : AppManager.getInstance().getDiscoveryHelper().getProductsByKind(false)) {
                    if (tempProduct.userProduct.isClosed()) {
                        if (0 < tempProduct.userProduct.expiresDate) {
                            expiryDate = tempProduct.userProduct.expiresDate;
                        }
                        break;
                    }
                }
                if(expiryDate != 0) {
                    // Missing or unparsable keys become -1, which each clause below treats as
                    // unset.
                    int afterSubscriptionExpiryDayEqInt = AppUtils.parseIntOrMinusOne(afterSubscriptionExpireDayEq);
                    int afterSubscriptionExpiryDayGtInt = AppUtils.parseIntOrMinusOne(afterSubscriptionExpireDayGt);
                    int afterSubscriptionExpiryDayLtInt = AppUtils.parseIntOrMinusOne(afterSubscriptionExpireDayLt);
                    long daySecond = AppUtils.getDaySeconds();
                    // expiresDate is divided by 1000 to match server time in seconds. Example with
                    // an 86400-second day: server time 1,000,000 and expiresDate 827,200,000 give
                    // (1,000,000 - 827,200) / 86400 = 2 days. afterExpiryDayEq 2 or
                    // afterExpiryDayLt 3 then passes, but afterExpiryDayGt 2 does not.
                    long afterExpiryDay = (AppUtils.getServerTimeSeconds() - expiryDate / 1000) / daySecond;
                    return (afterSubscriptionExpiryDayEqInt != -1 && afterExpiryDay == afterSubscriptionExpiryDayEqInt) || (afterSubscriptionExpiryDayGtInt != -1 && afterExpiryDay > afterSubscriptionExpiryDayGtInt) || (afterSubscriptionExpiryDayLtInt != -1 && afterExpiryDay < afterSubscriptionExpiryDayLtInt);
                }
            }
        }
        return true;
    }

    /**
     * A count below the limit is valid. At exactly the limit, the content stays valid only while
     * the current show is the one in which the last impression was counted. For example, limit 3,
     * count 3 and last show 42 give true during show 42 but false during show 43.
     */
    public boolean isImpressionCountValid() {
       if(getCurrentImpressionCount() < getMaxImpressionLimit()) {
           return true;
       } else {
           boolean impressionCountValid = false;
           long lastShowIdImpressionCount = PreferenceStore.getLong(getLastShowIdImpressionCountKey(), 0L);
           GameShowInfo gameShowInfo = GameShowManager.getInstance().getCurrentShow();
           if(getCurrentImpressionCount() == getMaxImpressionLimit() && gameShowInfo != null && lastShowIdImpressionCount == gameShowInfo.getGameShowId()) {
               impressionCountValid = true;
           }
           return impressionCountValid;
       }
    }

    /**
     * A null subscriberType places no restriction.
     */
    public boolean isActiveBasedOnSubscriberData() {
        if(subscriberType != null) {
            return AppManager.getInstance().getDiscoveryHelper().hasProductWithPlanStatus(subscriberType);
        } else {
            return true;
        }
    }

    /**
     * Forwards the reward data together with this content's id.
     */
    public void onLobbyRewardAwarded(Map<String, String> data) {
        JoyrideUtils.giveLobbyReward(getId(), data);
    }

    /**
     * Counts at most one impression per show id. A repeated call with the same id changes nothing,
     * while a new id is stored and raises the count by one.
     */
    public void onViewShownInUI(long showId) {
        long lastShowId = PreferenceStore.getLong(getLastShowIdImpressionCountKey(), 0L);
        if(lastShowId != showId) {
            int currentImpressionCount = getCurrentImpressionCount();
            PreferenceStore.putLong(getLastShowIdImpressionCountKey(), showId);
            PreferenceStore.putInt(getLobbyContentImpressionCountKey(), currentImpressionCount + 1);
        }
    }

    public boolean isLobbyContentCompleted() {
        String value = PreferenceStore.getString(getLobbyContentKey(), "0");
        return (value.equals("1"));
    }

    /**
     * Every check must pass. && stops at the first one that fails, so for completed content or
     * content for another game type the condition lookup and the later checks do not run.
     */
    public boolean isLobbyContentActive() {
        return isLobbyContentValidForGameShow() &&
               !isLobbyContentCompleted() &&
               ConditionFactory.getCondition(getCondition()).isSatisfied() &&
               isLobbyContentValidForSpecificGameShow() &&
               isActiveBasedOnSubscriberData() &&
               isImpressionCountValid() &&
               isSubscriberDayEnabled();
    }
}
