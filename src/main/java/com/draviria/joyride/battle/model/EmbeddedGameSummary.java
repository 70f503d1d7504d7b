/*
 * Snapshot of an embedded game room: room name, the local player's entry, the opponents and the
 * game state. It starts with no opponents and state PLAYING; the setters for the array and the
 * state reject null with IllegalArgumentException, while myInfo and roomName may be null.
 */
package com.draviria.joyride.battle.model;

public final class EmbeddedGameSummary {
    public String roomName;
    public EmbeddedGameBattleUser myInfo;
    /**
     * Starts as an empty array rather than null, so it can be iterated before any opponents are
     * set.
     */
    public EmbeddedGameBattleUser[] opponentArray = new EmbeddedGameBattleUser[0];
    public KiwiGameStatus state;

    public final EmbeddedGameBattleUser getMyInfo() {
        return myInfo;
    }

    public final EmbeddedGameBattleUser[] getOpponentArray() {
        return opponentArray;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final KiwiGameStatus getState() {
        return state;
    }

    public final void setMyInfo(EmbeddedGameBattleUser myInfo) {
        this.myInfo = myInfo;
    }

    public final void setOpponentArray(EmbeddedGameBattleUser[] opponentArray) {
        if (opponentArray == null) {
            throw new IllegalArgumentException("<set-?>");
        } else {
            this.opponentArray = opponentArray;
        }
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final void setState(KiwiGameStatus state) {
        if (state == null) {
            throw new IllegalArgumentException("<set-?>");
        } else {
            this.state = state;
        }
    }

    public EmbeddedGameSummary() {
        state = KiwiGameStatus.PLAYING;
    }
}
