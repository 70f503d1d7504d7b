/*
 * Carries one parsed user diff response: account and device details, error text, cash-out limits,
 * feature lists, events, party rooms and game shows. Fields are public; getters and setters only
 * read or replace them, apart from a few that derive or default a value. Three list fields are
 * bound to other JSON keys with @SerializedName, while the rest go by Gson's field naming. The
 * no-argument constructor stamps a local start time, so an instance that Gson builds through it
 * records when parsing began. PartyRoomDiffDataModel and its subclass read the room and show lists
 * from here by reference.
 */
package com.draviria.joyride.models.diff;

import android.os.SystemClock;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.Event;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.SuggestedFriendOnBoardingData;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.UserPartyRoomModel;
import com.draviria.joyride.models.user.UserCollectable;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.monetization.models.UserProduct;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDiffDataModel {

    public boolean isAdminUser;
    public String appVersion;
    public String jwtToken;
    public String geo;
    public List<String> playgroundGameList;
    public List<String> garreVoList;
    public UserModel user;
    public long kiwiDeviceId;
    public long isNewDevice;
    public String retryButtonText;
    /**
     * Maps each string key to an integer. It stays null when the response omits it, since nothing
     * initializes it.
     */
    public Map<String, Integer> abTests;
    public List<SuggestedFriendOnBoardingData> suggestedFriendsOnBoardingList;
    public String currencyCode;
    public List<Collectable> collectables;
    public List<UserCollectable> userCollectables;
    public List<PartyRoomModel> suggestedPartyRooms;
    public List<UserPartyRoomModel> userPartyRooms;
    public List<PartyRoomModel> partyRooms;
    /**
     * Kept apart from serverEpochTime, and nothing here reconciles the two. getBISessionId reads
     * only serverEpochTime.
     */
    public long serverEpochTimeInMillis;

    /**
     * The JSON key "battles" fills userBattles. Changing the annotation value, not the field name,
     * is what would stop existing responses from parsing into it.
     */
    @SerializedName("battles")
    @Expose
    public List<BattleEvent> userBattles;

    @SerializedName("contests")
    @Expose
    public List<ContestDetails> userContests;

    /**
     * Read from "gameShowsInfo". PartyRoomAndGameShowDiffDataModel takes this exact list and may
     * remove an entry from it, so the removal is visible here as well.
     */
    @SerializedName("gameShowsInfo")
    @Expose
    public List<GameShowInfo> userGameShowsInfo;

    /**
     * Field initializers run before this body, so the 0L at the field's declaration is overwritten
     * with elapsedRealtime(), the monotonic milliseconds since boot. Gson uses this constructor
     * when one exists, and a JSON value for that key would then replace the stamp again.
     */
    public UserDiffDataModel() {
        diffDataStartProcessingTime = SystemClock.elapsedRealtime();
    }

    public Map<String, Integer> getAbTests() {
        return abTests;
    }

    public void setAbTests(Map<String, Integer> abTests) {
        this.abTests = abTests;
    }

    public Map<String, Map<String, String>> categoryQueryParams;
    /**
     * Values stay as raw Gson trees, so each category's filter object is interpreted by whoever
     * reads it.
     */
    public Map<String, JsonObject> categoryFilterParams;
    public long serverEpochTime;
    public List<AuditionEvent> auditions;
    public GenericErrorMessage cashRewardGameBan;
    /**
     * Boxed so a missing key stays null instead of 0, and getKycStatus passes that null through.
     */
    public Integer kycStatus;
    public List<Event> events;
    public List<String> toBeRemovedPrefs;
    /**
     * Boxed and may be null. Read it through getLastUpdatedTimeStamp to get 0 instead.
     */
    public Long lastUpdatedTimeStamp;
    public String errorTitle;
    public String errorMessage;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String errorType;

    public BigDecimal getEarningsCashOutLimit() {
        return earningsCashOutLimit;
    }

    public void setEarningsCashOutLimit(BigDecimal earningsCashOutLimit) {
        this.earningsCashOutLimit = earningsCashOutLimit;
    }

    public BigDecimal getWinningsCashOutLimit() {
        return winningsCashOutLimit;
    }

    public void setWinningsCashOutLimit(BigDecimal winningsCashOutLimit) {
        this.winningsCashOutLimit = winningsCashOutLimit;
    }

    /**
     * BigDecimal keeps decimal amounts exact; 0.1 is not rounded the way a double would be. The
     * value is null when the response omits it.
     */
    public BigDecimal earningsCashOutLimit;
    public BigDecimal winningsCashOutLimit;

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getRetryButtonText() {
        return retryButtonText;
    }

    public void setRetryButtonText(String retryButtonText) {
        this.retryButtonText = retryButtonText;
    }

    public List<SuggestedFriendOnBoardingData> getSuggestedFriendsOnBoardingList() {
        return suggestedFriendsOnBoardingList;
    }

    public void setSuggestedFriendsOnBoardingList(List<SuggestedFriendOnBoardingData> suggestedFriendsOnBoardingList) {
        this.suggestedFriendsOnBoardingList = suggestedFriendsOnBoardingList;
    }

    public boolean isAdminUser() {
        return isAdminUser;
    }

    public String getAppVersion() {
        return appVersion;
    }

    // The server epoch time serves as the BI session id
    public long getBISessionId() {
        String sessionId = "" + serverEpochTime;
        // Returns the raw serverEpochTime, which is 0 if the response had no such key.
        return serverEpochTime;
    }


    public String getJwtToken() {
        return jwtToken;
    }

    public String getGeo() {
        return geo;
    }

    public List<String> getPlaygroundGameList() {
        return playgroundGameList;
    }

    public List<String> getGarreVoList() {
        return garreVoList;
    }

    public UserModel getUser() {
        return user;
    }

    public long getKiwiDeviceId() {
        return kiwiDeviceId;
    }

    public long getIsNewDevice() {
        return isNewDevice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<Collectable> getCollectables() {
        return collectables;
    }

    public List<UserCollectable> getUserCollectables() {
        return userCollectables;
    }

    /**
     * Uses the wallet's code whenever both user and wallet exist, even if that code is null. Only
     * a missing user or wallet falls back to the top-level currencyCode. Example: a user whose
     * wallet code is null yields null, not currencyCode.
     */
    public String getEffectiveCurrencyCode(){
        return (user!=null && user.getUserWallet()!=null) ?user.getUserWallet().getCurrencyCode():currencyCode;
    }

    public List<PartyRoomModel> getSuggestedPartyRooms() {
        return suggestedPartyRooms;
    }

    public List<UserPartyRoomModel> getUserPartyRooms() {
        return userPartyRooms;
    }

    public List<PartyRoomModel> getPartyRooms() {
        return partyRooms;
    }

    public List<AuditionEvent> getAuditions() {
        return auditions;
    }

    public void setAuditions(List<AuditionEvent> auditions) {
        this.auditions = auditions;
    }

    public void setCashRewardGameBan(GenericErrorMessage cashRewardGameBan) {
        this.cashRewardGameBan = cashRewardGameBan;
    }

    public GenericErrorMessage getCashRewardGameBan() {
        return cashRewardGameBan;
    }

    public Integer getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(Integer kycStatus) {
        this.kycStatus = kycStatus;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public Map<String, Map<String, String>> getCategoryQueryParams() {
        return categoryQueryParams;
    }

    public Map<String, JsonObject> getCategoryFilterParams() {
        return categoryFilterParams;
    }


    /**
     * Has neither getter nor setter, so it is read and written as a public field.
     */
    public List<UserProduct> userProducts;
    public int freshTrialsCountOfYesterday;

    public short getFueRewardVariant() {
        return fueRewardVariant;
    }

    public void setFueRewardVariant(short fueRewardVariant) {
        this.fueRewardVariant = fueRewardVariant;
    }

    /**
     * Stays 0 when the response has no such key, because the initializer runs during construction
     * and nothing else writes the field.
     */
    public short fueRewardVariant = 0;

    public int getFreshTrialsCountOfYesterday() {
        return freshTrialsCountOfYesterday;
    }

    public void setFreshTrialsCountOfYesterday(int freshTrialsCountOfYesterday) {
        this.freshTrialsCountOfYesterday = freshTrialsCountOfYesterday;
    }

    /**
     * Has a getter but no setter, so it is filled only by deserialization or a direct field write.
     */
    public long serverDiffProcessingTime;

    public long getServerDiffProcessingTime() {
        return serverDiffProcessingTime;
    }

    public long getDiffDataStartProcessingTime() {
        return diffDataStartProcessingTime;
    }

    /**
     * The 0L here never survives construction, since the constructor replaces it with the
     * boot-relative clock.
     */
    public long diffDataStartProcessingTime = 0L;

    public List<GameShowInfo> getUserGameShowsInfo() {
        return userGameShowsInfo;
    }

    public List<String> getToBeRemovedPrefs() {
        return toBeRemovedPrefs;
    }

    public void setToBeRemovedPrefs(List<String> toBeRemovedPrefs) {
        this.toBeRemovedPrefs = toBeRemovedPrefs;
    }

    public Long getLastUpdatedTimeStamp() {
        // A null turns into 0L, so the result is never null. A response without the key reads the
        // same as an explicit 0.
        return lastUpdatedTimeStamp == null ? 0L : lastUpdatedTimeStamp;
    }

    public void setLastUpdatedTimeStamp(Long lastUpdatedTimeStamp) {
        this.lastUpdatedTimeStamp = lastUpdatedTimeStamp;
    }

    public void setUserGameShowsInfo(List<GameShowInfo> userGameShowsInfo) {
        this.userGameShowsInfo = userGameShowsInfo;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public void setPlaygroundGameList(List<String> playgroundGameList) {
        this.playgroundGameList = playgroundGameList;
    }

    public void setGarreVoList(List<String> garreVoList) {
        this.garreVoList = garreVoList;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setKiwiDeviceId(long kiwiDeviceId) {
        this.kiwiDeviceId = kiwiDeviceId;
    }

    public void setIsNewDevice(long isNewDevice) {
        this.isNewDevice = isNewDevice;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCollectables(List<Collectable> collectables) {
        this.collectables = collectables;
    }

    public void setUserCollectables(List<UserCollectable> userCollectables) {
        this.userCollectables = userCollectables;
    }

    public void setSuggestedPartyRooms(List<PartyRoomModel> suggestedPartyRooms) {
        this.suggestedPartyRooms = suggestedPartyRooms;
    }

    public void setUserPartyRooms(List<UserPartyRoomModel> userPartyRooms) {
        this.userPartyRooms = userPartyRooms;
    }

    public void setPartyRooms(List<PartyRoomModel> partyRooms) {
        this.partyRooms = partyRooms;
    }

    public void setCategoryQueryParams(Map<String, Map<String, String>> categoryQueryParams) {
        this.categoryQueryParams = categoryQueryParams;
    }

    public void setCategoryFilterParams(Map<String, JsonObject> categoryFilterParams) {
        this.categoryFilterParams = categoryFilterParams;
    }

    public long getServerEpochTimeInMillis() {
        return serverEpochTimeInMillis;
    }

    @Override
    public String toString() {
        // Serializes every field the shared Gson instance includes, nested lists and maps too, so
        // the output grows with the response.
        return GsonParser.getSharedInstance().gson.toJson(this);
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * UserDiffDataModel and is created as outer.new AppParam(). parameterKey has a getter but no
     * setter, so it is set only by field access.
     */
    public class AppParam {
        public String parameterKey;

        public String getParameterValue() {
            return parameterValue;
        }

        public void setParameterValue(String parameterValue) {
            this.parameterValue = parameterValue;
        }

        public String parameterValue;

        public String getParameterKey() {
            return parameterKey;
        }
    }

}
