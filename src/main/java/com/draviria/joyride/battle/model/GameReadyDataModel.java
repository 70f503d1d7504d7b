/*
 * Holds the data for a game that is ready to start: the opponent's user id, the user's entry info,
 * an event id and a game id. All four are nullable and can be changed through plain getters and
 * setters. The no-arg constructor and the masked constructor both delegate to the four-argument
 * constructor, which assigns the fields.
 */
package com.draviria.joyride.battle.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GameReadyDataModel {
    public Long eventId;
    public String gameId;
    public String oppositionUserId;
    public PvPUserEntryInfo userEntryInfo;

    public GameReadyDataModel() {
        // Mask 15 is 1|2|4|8, so every argument is replaced with null and all four fields start
        // null whatever is passed; the marker argument is not read.
        this(null, null, null, null, 15, null);
    }

    public GameReadyDataModel(String oppositionUserId, PvPUserEntryInfo userEntryInfo, Long eventId, String gameId) {
        this.oppositionUserId = oppositionUserId;
        this.userEntryInfo = userEntryInfo;
        this.eventId = eventId;
        this.gameId = gameId;
    }

    // Each set bit of mask replaces the matching argument with null.
    public GameReadyDataModel(String oppositionUserId, PvPUserEntryInfo userEntryInfo, Long eventId, String gameId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : oppositionUserId,
                (mask & 2) != 0 ? null : userEntryInfo,
                (mask & 4) != 0 ? null : eventId,
                (mask & 8) != 0 ? null : gameId);
    }

    public final Long getEventId() {
        return this.eventId;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final String getOppositionUserId() {
        return this.oppositionUserId;
    }

    public final PvPUserEntryInfo getUserEntryInfo() {
        return this.userEntryInfo;
    }

    public final void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final void setOppositionUserId(String oppositionUserId) {
        this.oppositionUserId = oppositionUserId;
    }

    public final void setUserEntryInfo(PvPUserEntryInfo userEntryInfo) {
        this.userEntryInfo = userEntryInfo;
    }
}
