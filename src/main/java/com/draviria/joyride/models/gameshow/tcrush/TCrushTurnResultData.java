/*
 * Carries the result of a TCrush turn: the cut-off score given at construction, plus a cut-off
 * percentage, a bucket array and the count of teams that answered correctly, all filled in through
 * setters. Until they are set, cutOffPercent and buckets are null and the team count is 0.
 */
package com.draviria.joyride.models.gameshow.tcrush;

import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;

import app.domain.GameType;

public class TCrushTurnResultData extends GameShowTurnResultData {

    public Long cutOffScore;

    public Float cutOffPercent;

    public int[] buckets;

    public int numTeamsAnsweredCorrectly;

    public TCrushTurnResultData(Long cutOffScore) {
        super();
        this.gameTypeStr = GameType.GameShowTCrush.getGameName();
        this.cutOffScore = cutOffScore;
    }

    public int[] getBuckets() {
        return buckets;
    }

    public Float getCutOffPercent() {
        return cutOffPercent;
    }

    public Long getCutOffScore() {
        return cutOffScore;
    }

    public int getNumTeamsAnsweredCorrectly() {
        return numTeamsAnsweredCorrectly;
    }

    public void setBuckets(int[] buckets) {
        this.buckets = buckets;
    }

    public void setCutOffPercent(Float cutOffPercent) {
        this.cutOffPercent = cutOffPercent;
    }

    public void setCutOffScore(Long cutOffScore) {
        this.cutOffScore = cutOffScore;
    }

    public void setNumTeamsAnsweredCorrectly(int numTeamsAnsweredCorrectly) {
        this.numTeamsAnsweredCorrectly = numTeamsAnsweredCorrectly;
    }
}
