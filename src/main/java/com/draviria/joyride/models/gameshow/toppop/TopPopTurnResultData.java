/*
 * Extends the quizzo turn result with a per-option percentage array for the top-pop show, and
 * answers whether a given option was the most chosen.
 */
package com.draviria.joyride.models.gameshow.toppop;

import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import app.domain.GameType;

public class TopPopTurnResultData extends QuizzoTurnResultData {

    public int[] resultsPercentArray;

    public TopPopTurnResultData(int[] results, int[] resultsPercentArray) {
        super(results);
        this.resultsPercentArray = resultsPercentArray;
        this.gameTypeStr = GameType.GameShowTopPop.getGameName();
    }

    @Override
    public int[] getPercentagesArray() {
        return resultsPercentArray;
    }

    public boolean isHighestSelectedOption(int optionIndex) {
        // Compares the index with the first value of the pair returned by the inherited
        // getMaxOptedOptionWithValue.
        return (optionIndex == getMaxOptedOptionWithValue().first);
    }

    public void setResultsPercentArray(int[] resultsPercentArray) {
        this.resultsPercentArray = resultsPercentArray;
    }

}
