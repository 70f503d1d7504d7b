/*
 * Holds a Crush turn's vote counts together with a separate percentage array, and tells whether a
 * given option drew the most votes.
 */
package com.draviria.joyride.models.gameshow.crush;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class CrushTurnResultData extends QuizzoTurnResultData {

    public int[] resultsPercentArray;

    public CrushTurnResultData(int[] resultsArray, int[] resultsPercentArray) {
        super(resultsArray);
        this.resultsPercentArray = resultsPercentArray;
        gameTypeStr = GameType.GameShowCrush.getGameName();
    }

    @Override
    public int[] getPercentagesArray() {
        return resultsPercentArray;
    }

    /**
     * Ties all count as highest. With counts [3,5,5], indexes 1 and 2 return true and index 0
     * false; with counts [0,0], every index returns false because the maximum is not above zero.
     */
    public boolean isHighestSelectedOption(int answerOptionIndex) {
        // avoid max count 0
        int maxVote = -1;
        for(int i=0; i<resultsArray.length; i++) {
            if (resultsArray[i] > maxVote) {
                maxVote = resultsArray[i];
            }
        }
        boolean isHighestAnswer = resultsArray[answerOptionIndex] == maxVote;
        return isHighestAnswer && maxVote > 0;
    }


    public void setResultsPercentArray(int[] resultsPercentArray) {
        this.resultsPercentArray = resultsPercentArray;
    }

}
