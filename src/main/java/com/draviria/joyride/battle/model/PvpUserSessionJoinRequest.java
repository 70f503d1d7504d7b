/*
 * Request body for joining a session, carrying the session id, the user's entry info and a battle
 * event id. It is a mutable, non-final bean with public fields.
 */
package com.draviria.joyride.battle.model;

public class PvpUserSessionJoinRequest {
    public long battleEventId;
    public String pvpSessionId;
    public PvPUserEntryInfo userEntryInfo;

    /**
     * Leaves battleEventId at 0 and both references null, to be filled in later through setters.
     */
    public PvpUserSessionJoinRequest() {
    }

    public long getBattleEventId() {
        return this.battleEventId;
    }

    public String getPvpSessionId() {
        return this.pvpSessionId;
    }

    public PvPUserEntryInfo getUserEntryInfo() {
        return this.userEntryInfo;
    }

    public void setBattleEventId(long battleEventId) {
        this.battleEventId = battleEventId;
    }

    public void setPvpSessionId(String pvpSessionId) {
        this.pvpSessionId = pvpSessionId;
    }

    public void setUserEntryInfo(PvPUserEntryInfo userEntryInfo) {
        this.userEntryInfo = userEntryInfo;
    }

    /**
     * Stores the three values as given, with no checks.
     */
    public PvpUserSessionJoinRequest(String pvpSessionId, PvPUserEntryInfo userEntryInfo, long battleEventId) {
        this.pvpSessionId = pvpSessionId;
        this.userEntryInfo = userEntryInfo;
        this.battleEventId = battleEventId;
    }
}
