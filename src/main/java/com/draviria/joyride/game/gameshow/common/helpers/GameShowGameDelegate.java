/*
 * Declares the callbacks a game show game must supply on top of IBaseGameDelegate: answer
 * detection, timer expiry and ticks, game state and power-up queries, sending responses, score
 * evaluation, and UI updates for team replies, elimination cuts and special users. It holds no
 * state and fixes no call order, so each implementation decides both.
 */
package com.draviria.joyride.game.gameshow.common.helpers;

import com.draviria.joyride.callbacks.ICompletionHandlerWithParam;
import com.draviria.joyride.game.IBaseGameDelegate;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;

import java.util.Map;

public interface GameShowGameDelegate extends IBaseGameDelegate {

    /**
     * The bubble arrives as a raw Map, so callers and implementations must agree on its keys
     * without any compiler check.
     */
    public void correctAnswerDetected(Map bubble, boolean bIsCorrect);

    public void timeElapsed(Map cInf);

    public short getGameState();

    public boolean usePowerupForPlayer();

    public void sendResponseWithData(GameShowUserResponseData responseData);

    public void evaluateScore(ICompletionHandlerWithParam completionHandlerWithParam);

    public void onTimerTickWithRemainingTime(int remainingTime);

    public void updateUIForTeamResponded(String teamId, GameShowUserResponseData myResponseData, GameShowUserResponseData teamResponseData);

    public void triggerEliminationCutFlow(float startProgress, float endProgress, int eliminatedCount, boolean animate, int remainingCount, boolean isFinal);

    public void triggerAllEliminatedFlow();

    public void sendFreezeMessageToTeam(int freezeTime);

    public void updateUIForSpecialUser(Long userId, boolean isSpecial, boolean animate);
}
