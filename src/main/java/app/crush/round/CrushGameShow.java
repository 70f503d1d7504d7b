/*
 * Game show session for the Crush round type, built on CutOffScoreRound, where a player's running
 * score is compared with a winning score. The inherited teamId field holds that running score
 * here: createUserResponse adds the turn score to it, and invertFlag compares it with
 * getWinningScore. Whether a round is active depends on the current round's user response and turn
 * result, and bonus mode and sessions are switched off.
 */
package app.crush.round;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.crush.CrushUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;

import app.domain.GameType;
import app.gameshow.host.CutOffScoreRound;
import app.gameshow.timer.GameShowQuestionHelper;

public class CrushGameShow extends CutOffScoreRound {
    public CrushGameShow() {
        this.gameType = GameType.GameShowCrush;
    }

    /**
     * Guests never join late, participants always may, and everyone else gets the base rule.
     */
    @Override
    public boolean allowsLateJoin() {
        if (isGuestActive()) {
            return false;
        }
        return isParticipant() ? true : super.allowsLateJoin();
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String answer, boolean submitted) {
        int turnScore = getTurnScore();
        boolean hasSelectedAnswer = this.currentRound.hasSelectedAnswer();
        // The last argument is the expected total, the running score plus this turn's score; for
        // example, teamId 40 with a turn score of 5 gives 45.
        return new CrushUserResponseData(answer, hasSelectedAnswer, turnScore, this.teamId.intValue() + turnScore);
    }

    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent baseGameContent) {
        return this.currentRound.userResponse;
    }

    @Override
    public String getWaitingLabel(int i) {
        return "";
    }

    /**
     * The flag argument is ignored. The result is true while a known score is below the winning
     * score, for example 30 against 50, and false when the score is null.
     */
    @Override
    public boolean invertFlag(boolean flag) {
        Long score = this.teamId;
        return score != null && score.longValue() < ((long) getWinningScore());
    }

    @Override
    public boolean isBonusMode() {
        return false;
    }

    /**
     * Guests and participants are never reported ready, whatever the ready field holds.
     */
    @Override
    public boolean isReady() {
        if (isGuestMe() || isParticipant()) {
            return false;
        }
        return this.ready;
    }

    /**
     * The answer only matters when the response is a CrushUserResponseData and the turn result is
     * a TopPopTurnResultData; then the round stays active only if the picked option is the highest
     * selected one. Any other combination, including missing data, counts as active.
     */
    @Override
    public boolean isRoundActive() {
        GameShowQuestionHelper gameShowQuestionHelper = this.currentRound;
        GameShowUserResponseData gameShowUserResponseData = gameShowQuestionHelper.userResponse;
        GameShowTurnResultData gameShowTurnResultData = gameShowQuestionHelper.turnResult;
        if (gameShowUserResponseData != null && gameShowUserResponseData instanceof CrushUserResponseData) {
            int optionIndex = Integer.valueOf(((CrushUserResponseData) gameShowUserResponseData).getOptionSelected());
            if (gameShowTurnResultData != null && gameShowTurnResultData instanceof TopPopTurnResultData) {
                return ((TopPopTurnResultData) gameShowTurnResultData).isHighestSelectedOption(optionIndex);
            }
        }
        return true;
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public void onRoundSubmitted(Integer optionIndex, boolean byUser) {
        super.onRoundSubmitted(optionIndex, byUser);
        // Built but never logged.
        String message = "optionSelectedWithIndex: " + optionIndex + ", currentTurn=" + this.currentRound;
    }

    @Override
    public int getBonusButtonTextRes() {
        return R.string.show_top_pop_bonus_question_btn_text;
    }

    @Override
    public String getQuestionButtonText() {
        return "Show Round";
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_crush_question_btn_text;
    }
}
