/*
 * Holds one participant's call statistics for a game: game type, turn count, start and end times
 * and duration, kept in public mutable fields that also have getters and setters. The constructor
 * stamps the start time and leaves end time and duration at zero for callers to fill in later.
 * Nothing here derives the duration from the two times.
 */
package com.draviria.joyride.opentok.model;

import app.domain.GameType;
import app.support.ElapsedTimeClock;

public class ParticipantCallRecord {
    public GameType gameType;
    public long numTurns;
    public long startTime;
    public long endTime;
    public long duration;

    public ParticipantCallRecord(GameType gameType) {
        this.gameType = gameType;
        // A JoyRide game starts at zero turns and every other game type at one. A null gameType is
        // not JoyRide, so it also gets one.
        this.numTurns = (gameType == GameType.JoyRide) ? 0 : 1;
        // The start time is wall-clock seconds, so a caller setting endTime should use the same
        // clock and unit for the two to compare.
        this.startTime = ElapsedTimeClock.getInstance().getWallClockSeconds();
        this.endTime = 0L;
        this.duration = 0L;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public GameType getGameType() {
        return gameType;
    }

    public long getNumTurns() {
        return numTurns;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public void setNumTurns(long numTurns) {
        this.numTurns = numTurns;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
