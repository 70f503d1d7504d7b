/*
 * Holds the settings of a game-type audition on top of the base audition data. Every field is
 * public and also has a plain getter and setter. The constructor only forwards the Parcel to the
 * base class and reads none of these fields itself. Several settings are stored as int flags and
 * read through boolean helpers that test for exactly 1. The scoring type is a string compared
 * against one fixed value.
 */
package com.draviria.joyride.audition.model.gameon;

import android.os.Parcel;

import com.draviria.joyride.audition.model.BaseAuditionData;

public class GameOnAuditionData extends BaseAuditionData {
    public String gameName;
    public String scoringType;
    public int lifeCount;
    /**
     * Int flag: shouldResetGameAtStart treats only 1 as true, so 0, 2 or -1 all mean no reset;
     * singleLifeGame and updateScoreOnCallback are read the same way by their boolean helpers.
     */
    public int resetAtStart;
    public int scoreMultiplier;
    public int countDownTime;
    public String genre;
    public int singleLifeGame;
    public int updateScoreOnCallback;

    public GameOnAuditionData(Parcel source) {
        super(source);
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getLifeCount() {
        return lifeCount;
    }

    public void setLifeCount(int lifeCount) {
        this.lifeCount = lifeCount;
    }

    public void setResetAtStart(int resetAtStart) {
        this.resetAtStart = resetAtStart;
    }

    public void setScoreMultiplier(int scoreMultiplier) {
        this.scoreMultiplier = scoreMultiplier;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setScoringType(String scoringType) {
        this.scoringType = scoringType;
    }

    public void setSingleLifeGame(int singleLifeGame) {
        this.singleLifeGame = singleLifeGame;
    }

    public void setUpdateScoreOnCallback(int updateScoreOnCallback) {
        this.updateScoreOnCallback = updateScoreOnCallback;
    }

    public boolean shouldResetGameAtStart() {
        return resetAtStart == 1;
    }

    public String getScoringType() {
        return scoringType;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public int getScoreMultiplier() {
        return scoreMultiplier;
    }

    public int getResetAtStart() {
        return resetAtStart;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }


    public int getSingleLifeGame() {
        return singleLifeGame;
    }


    public int getUpdateScoreOnCallback() {
        return updateScoreOnCallback;
    }

    public boolean isSingleLifeGame() {
        return singleLifeGame == 1;
    }

    public boolean shouldUpdateScoreOnCallback() {
        return updateScoreOnCallback == 1;
    }

    /**
     * Exact, case-sensitive match on the fixed scoring-type string; a null scoringType gives false
     * because equals is called on the literal.
     */
    public boolean isScoringTimeBased() {
        if ("scoring_type_time".equals(scoringType)) {
            return true;
        }
        return false;
    }
}
