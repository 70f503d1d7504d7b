/*
 * Mutable request for battle matchmaking: it carries the game and match ids, attempt and boost
 * counters, the player, money fields, client details and preferences. Every field is public and
 * has a plain getter and setter, so values can be set either way and nothing is validated.
 * Defaults mark unset values: null for ids and money, zero for counters, PVP_FREE for the mode and
 * -1 for dsi.
 */
package com.draviria.joyride.battle.model;

import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.math.BigDecimal;
import java.util.List;

public class BattleMatchRequest {

    public String requestId = null;
    public String pvpGameId = null;
    public double affinityScore = 0;
    public int currBoostCount = 0;
    public int currAttemptCount = 0;
    /**
     * The setter does not clamp, so values outside 0 to 100 are kept as given.
     */
    public int percentTimeLapsed = 0; // In out of 100
    /**
     * No initializer, so it starts at 0 unless set; nothing in this class compares
     * currAttemptCount against it.
     */
    public int maxAttempt;
    public String rejectedUserId = null;
    public String matchId = null;

    public GameMode gameMode = GameMode.PVP_FREE;
    public boolean fueUser = false;
    /**
     * Starts at -1 rather than 0, so an unset value can be told apart from zero.
     */
    public long dsi = -1;
    public boolean isPayer;

    public String currency = null;
    /**
     * BigDecimal amounts keep exact decimal values; both start null, so readers must handle a
     * missing amount.
     */
    public BigDecimal winning = null;
    public BigDecimal deposit = null;
    public ExtendedUserModel userModel = null;
    public String appVersion = null;
    public String platform = null;
    /**
     * No initializer, so it starts at 0 unless setChatLevel is called.
     */
    public int chatLevel;
    /**
     * setPlayerPreference stores the given list itself, so later changes to that list show here,
     * and null is accepted.
     */
    public List<Integer> playerPreference;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPvpGameId() {
        return pvpGameId;
    }

    public void setPvpGameId(String pvpGameId) {
        this.pvpGameId = pvpGameId;
    }

    public double getAffinityScore() {
        return affinityScore;
    }

    public void setAffinityScore(double affinityScore) {
        this.affinityScore = affinityScore;
    }

    public int getCurrBoostCount() {
        return currBoostCount;
    }

    public void setCurrBoostCount(int currBoostCount) {
        this.currBoostCount = currBoostCount;
    }

    public String getRejectedUserId() {
        return rejectedUserId;
    }

    public void setRejectedUserId(String rejectedUserId) {
        this.rejectedUserId = rejectedUserId;
    }

    public int getCurrAttemptCount() {
        return currAttemptCount;
    }

    public void setCurrAttemptCount(int currAttemptCount) {
        this.currAttemptCount = currAttemptCount;
    }

    public int getPercentTimeLapsed() {
        return percentTimeLapsed;
    }

    public void setPercentTimeLapsed(int percentTimeLapsed) {
        this.percentTimeLapsed = percentTimeLapsed;
    }

    public List<Integer> getPlayerPreference() {
        return playerPreference;
    }

    public void setPlayerPreference(List<Integer> playerPreference) {
        this.playerPreference = playerPreference;
    }

    public int getMaxAttempt() {
        return maxAttempt;
    }

    public void setMaxAttempt(int maxAttempt) {
        this.maxAttempt = maxAttempt;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isFueUser() {
        return fueUser;
    }

    public void setFueUser(boolean fueUser) {
        this.fueUser = fueUser;
    }

    public long getDsi() {
        return dsi;
    }

    public void setDsi(long dsi) {
        this.dsi = dsi;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getWinning() {
        return winning;
    }

    public void setWinning(BigDecimal winning) {
        this.winning = winning;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    public ExtendedUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(ExtendedUserModel userModel) {
        this.userModel = userModel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getChatLevel() {
        return chatLevel;
    }

    public void setChatLevel(int level) {
        this.chatLevel = level;
    }

    public boolean isPayer() {
        return isPayer;
    }

    /**
     * The setter is named setPayer while the field is isPayer; as a primitive boolean it starts
     * false.
     */
    public void setPayer(boolean payer) {
        isPayer = payer;
    }
}
