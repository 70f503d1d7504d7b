/*
 * Request body for leaving a session, carrying the session id, the score reached and the battle
 * event id. Values are set through the constructor or setters.
 */
package com.draviria.joyride.battle.model;

public class PvpUserSessionLeaveRequest {
    public long battleEventId;
    public String pvpSessionId;
    public long score;

    /**
     * Leaves score and battleEventId at 0 and pvpSessionId null until they are set.
     */
    public PvpUserSessionLeaveRequest() {
    }

    public long getBattleEventId() {
        return this.battleEventId;
    }

    public String getPvpSessionId() {
        return this.pvpSessionId;
    }

    public long getScore() {
        return this.score;
    }

    public void setBattleEventId(long battleEventId) {
        this.battleEventId = battleEventId;
    }

    public void setPvpSessionId(String pvpSessionId) {
        this.pvpSessionId = pvpSessionId;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public PvpUserSessionLeaveRequest(String pvpSessionId, long score, long battleEventId) {
        this.pvpSessionId = pvpSessionId;
        this.score = score;
        this.battleEventId = battleEventId;
    }
}
