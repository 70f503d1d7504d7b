/*
 * Turn-result model for the web-view score game show: it adds an average and a highest score to
 * the result and user-percentage arrays that the parent keeps, and labels itself with that game
 * type's name.
 */
package com.draviria.joyride.models.gameshow.gameon;

import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;

import app.domain.GameType;

public final class WebScoreTurnResultData extends TopPopTurnResultData {
    public final float averageScore;
    public final float highestScore;

    public WebScoreTurnResultData(float averageScore, float highestScore, int[] resultArr, int[] userPercentage) {
        super(resultArr, userPercentage);
        this.averageScore = averageScore;
        this.highestScore = highestScore;
        this.gameTypeStr = GameType.GameTypeGameShowWebViewScore.getGameName();
    }

    public final float getAverageScore() {
        return this.averageScore;
    }

    public final float getHighestScore() {
        return this.highestScore;
    }
}
