/*
 * Player answer for the price-guessing game show: the guessed value and whether a key was spent.
 * The guess is reported as its float text, and isCorrect always returns false, so correctness is
 * never judged here.
 */
package com.draviria.joyride.models.gameshow.sold;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import java.util.Map;

import app.domain.GameType;

public class SoldUserResponseData extends GameShowUserResponseData {
    public float answeredValue;
    public boolean keyUsed;

    public SoldUserResponseData(float answeredValue, boolean keyUsed) {
        this.gameTypeStr = GameType.GameShowSold.getGameName();
        this.answeredValue = answeredValue;
        this.keyUsed = keyUsed;
    }

    @Override
    public void addDataToResponse(Map<String, String> queryParams, GameShowInfo gameShowInfo) {
        // Adds KEY_SPENT=1 only when a key was used and the map is non-null. When no key was used,
        // the map is left untouched.
        if (queryParams != null && this.keyUsed) {
            queryParams.put("KEY_SPENT", "1");
        }
    }

    public float getAnsweredValue() {
        return this.answeredValue;
    }

    @Override
    public String getUserResponse() {
        // String.valueOf gives the float's Java text, so 25.0f becomes "25.0".
        return String.valueOf(this.answeredValue);
    }

    @Override
    public boolean isCorrect() {
        return false;
    }

    public boolean isKeyUsed() {
        return this.keyUsed;
    }

    public void setAnsweredValue(float answeredValue) {
        this.answeredValue = answeredValue;
    }

    public void setKeyUsed(boolean keyUsed) {
        this.keyUsed = keyUsed;
    }
}
