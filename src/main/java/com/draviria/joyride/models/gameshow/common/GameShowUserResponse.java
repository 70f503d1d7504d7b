/*
 * Holds a user's response for one question number along with game-specific response data. It also
 * turns the response into a string map.
 */
package com.draviria.joyride.models.gameshow.common;

import com.draviria.joyride.GsonParser;

import java.util.HashMap;
import java.util.Map;

public class GameShowUserResponse {
    public int questionNumber;
    public GameShowUserResponseData responseData;

    public int getQuestionNumber() {
        return questionNumber;
    }

    public GameShowUserResponseData getResponseData() {
        return responseData;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setResponseData(GameShowUserResponseData responseData) {
        this.responseData = responseData;
    }

    public GameShowUserResponse(int questionNumber, GameShowUserResponseData responseData) {
        this.questionNumber = questionNumber;
        this.responseData = responseData;
    }

    /**
     * First puts this whole object, serialized to JSON by the shared Gson instance, under the key
     * GAME_SHOW_RESPONSE_KEY. Then responseData adds its own entries, so any entry it writes under
     * that same key replaces the JSON. responseData must be set, or the call throws
     * NullPointerException.
     */
    public Map<String, String> getResponseDict(GameShowInfo gameShowInfo) {
        Map<String, String> dict = new HashMap();
        dict.put("GAME_SHOW_RESPONSE_KEY", GsonParser.getSharedInstance().gson.toJson((Object) this));
        this.responseData.addDataToResponse(dict, gameShowInfo);
        return dict;
    }
}
