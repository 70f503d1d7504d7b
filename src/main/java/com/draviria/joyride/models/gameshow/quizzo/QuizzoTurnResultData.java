/*
 * Holds a per-option count of players for a trivia turn. From it the class derives the most-picked
 * option, the count for one option index, and whole-number percentages; subclasses reuse this with
 * another game type name.
 */
package com.draviria.joyride.models.gameshow.quizzo;

import android.util.Pair;

import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;

import app.domain.GameType;

public class QuizzoTurnResultData extends GameShowTurnResultData {
    public int[] resultsArray;

    public QuizzoTurnResultData(int[] resultsArray) {
        this.gameTypeStr = GameType.GameShowTrivia.getGameName();
        this.resultsArray = resultsArray;
    }

    /**
     * Returns (-1, -1) when no entry is positive. Ties keep the first index because the test is
     * strictly greater, so {0, 5, 5} gives (1, 5).
     */
    public Pair<Integer, Integer> getMaxOptedOptionWithValue() {
        int maxIndex = -1;
        int maxValue = -1;
        for (int i = 0; i < this.resultsArray.length; i++) {
            if (this.resultsArray[i] > 0 && this.resultsArray[i] > maxValue) {
                maxValue = this.resultsArray[i];
                maxIndex = i;
            }
        }
        return new Pair<>(Integer.valueOf(maxIndex), Integer.valueOf(maxValue));
    }

    /**
     * An index past the end gives 0 rather than throwing, but a negative index still throws.
     */
    public int getNumUsersForOption(int optionIndex) {
        if (this.resultsArray.length > optionIndex) {
            return this.resultsArray[optionIndex];
        }
        return 0;
    }

    public int[] getPercentagesArray() {
        int totalUsersPlayed = 0;
        for (int i = 0; i < this.resultsArray.length; i++) {
            totalUsersPlayed += this.resultsArray[i];
        }
        // Prevents division by zero; when every count is 0, every percentage is 0.
        if (totalUsersPlayed == 0) {
            totalUsersPlayed = 1;
        }
        int[] percentages = new int[this.resultsArray.length];
        for (int i = 0; i < this.resultsArray.length; i++) {
            // Integer division truncates, so the percentages can sum below 100: {1, 1, 1} gives 33
            // each, 99 in total.
            percentages[i] = (this.resultsArray[i] * 100) / totalUsersPlayed;
        }
        return percentages;
    }

    public int[] getResultsArray() {
        return this.resultsArray;
    }

    public void setResultsArray(int[] resultsArray) {
        this.resultsArray = resultsArray;
    }
}
