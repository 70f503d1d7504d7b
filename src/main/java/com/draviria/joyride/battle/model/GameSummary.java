/*
 * Bundles the settings and participants of one game: session, variant and genre ids, the local
 * player's BattleUser, the opponents' array, the room name, server region and round count, a JSON
 * config string, and debug and offline flags. It is a mutable holder with no logic. Its getters
 * and setters pass objects and arrays through as they are.
 */
package com.draviria.joyride.battle.model;

public final class GameSummary {
    /**
     * Starts as an empty JSON object rather than null, so a reader that parses it gets a valid
     * object when nothing was set.
     */
    public String gameConfigJson = "{}";
    public String gameSessionId;
    public String gameVariantId;
    public String genre;
    public boolean isDebugMode;
    public BattleUser myInfo;
    public boolean offlineMode;
    public BattleUser[] opponentArray;
    public String roomName;
    /**
     * Starts at -1 rather than the int default of 0, and stays there until setRoundCount is
     * called.
     */
    public int roundCount = -1;
    public String serverRegion;

    public final String getGameConfigJson() {
        return this.gameConfigJson;
    }

    public final String getGameSessionId() {
        return this.gameSessionId;
    }

    public final String getGameVariantId() {
        return this.gameVariantId;
    }

    public final String getGenre() {
        return this.genre;
    }

    public final BattleUser getMyInfo() {
        return this.myInfo;
    }

    public final boolean getOfflineMode() {
        return this.offlineMode;
    }

    /**
     * Returns the stored array itself, so changes made to its elements are seen by this summary.
     */
    public final BattleUser[] getOpponentArray() {
        return this.opponentArray;
    }

    public final String getRoomName() {
        return this.roomName;
    }

    public final int getRoundCount() {
        return this.roundCount;
    }

    public final String getServerRegion() {
        return this.serverRegion;
    }

    public final boolean isDebugMode() {
        return this.isDebugMode;
    }

    public final void setDebugMode(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

    public final void setGameConfigJson(String gameConfigJson) {
        this.gameConfigJson = gameConfigJson;
    }

    public final void setGameSessionId(String gameSessionId) {
        this.gameSessionId = gameSessionId;
    }

    public final void setGameVariantId(String gameVariantId) {
        this.gameVariantId = gameVariantId;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final void setMyInfo(BattleUser myInfo) {
        this.myInfo = myInfo;
    }

    public final void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public final void setOpponentArray(BattleUser[] opponentArray) {
        this.opponentArray = opponentArray;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public final void setServerRegion(String serverRegion) {
        this.serverRegion = serverRegion;
    }
}
