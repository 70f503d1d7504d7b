/*
 * Records one player's button answer in the TCrush button show: the chosen option and correctness
 * from the quizzo base, plus response time, expected turn and total scores, and whether a key was
 * used. The top-pop and swipe response types extend it. Each of those constructors sets
 * gameTypeStr after its super call, so the subclass's game type replaces the one set here.
 * addDataToResponse marks key use in an outgoing string map.
 */
package com.draviria.joyride.models.gameshow.tcrush;

import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;

import java.util.Map;

import app.domain.GameType;

public class TCrushButtonUserResponseData extends QuizzoUserResponseData {

    public Long responseTime;

    public Integer expectedTurnScore;

    public Integer expectedTotalScore;

    public boolean keyUsed;

    /**
     * Copies the option, correctness, response time and both expected scores from another
     * instance, then tags the copy as a TCrush button response.
     */
    public TCrushButtonUserResponseData(TCrushButtonUserResponseData quizzoUserResponseData) {
        super(quizzoUserResponseData.getOptionSelected(), quizzoUserResponseData.isCorrect());
        this.responseTime = quizzoUserResponseData.getResponseTime();
        this.expectedTurnScore = quizzoUserResponseData.getExpectedTurnScore();
        this.expectedTotalScore = quizzoUserResponseData.getExpectedTotalScore();
        this.gameTypeStr = GameType.GameShowTCrushButton.getGameName();
    }

    public TCrushButtonUserResponseData(String optionSelected, boolean isCorrect, boolean keyUsed, Long responseTime,
                                        Integer expectedTurnScore, Integer expectedTotalScore){
        super(optionSelected, isCorrect);
        this.responseTime = responseTime;
        // intValue unboxes and the assignment boxes again, so the fields keep the same values that
        // were passed in.
        this.expectedTotalScore = expectedTotalScore.intValue();
        this.expectedTurnScore = expectedTurnScore.intValue();
        this.keyUsed = keyUsed;
        this.gameTypeStr = GameType.GameShowTCrushButton.getGameName();
    }

    @Override
    public void addDataToResponse(Map<String, String> response, GameShowInfo gameShowInfo) {
        // With a null map nothing is written; otherwise KEY_SPENT is set to 1 only when a key was
        // used, and the map is left untouched when not.
        if(response != null){
            if(keyUsed){
                response.put("KEY_SPENT", "1");
            }
        }
    }

    public Integer getExpectedTotalScore() {
        return expectedTotalScore;
    }

    public Integer getExpectedTurnScore() {
        return expectedTurnScore;
    }

    public Long getResponseTime() {
        return responseTime;
    }

    public void setExpectedTotalScore(Integer expectedTotalScore) {
        this.expectedTotalScore = expectedTotalScore;
    }

    public void setExpectedTurnScore(Integer expectedTurnScore) {
        this.expectedTurnScore = expectedTurnScore;
    }

}
