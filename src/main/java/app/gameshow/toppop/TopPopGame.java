/*
 * Round logic for the TopPop game show, built on the cut-off score round. Star score lives in
 * teamId, which the presenter keeps in sync. It decides whether a turn earns score from whether
 * the tapped option was the most chosen one. In bonus mode it reverses the two options with
 * pickContent and the result arrays with pickResult. The freeze power-up saves the remaining
 * seconds, and createUserResponse turns elapsed time into a turn score and a running total.
 */
package app.gameshow.toppop;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;
import com.draviria.joyride.models.gameshow.toppop.TopPopTurnResultData;
import com.draviria.joyride.models.gameshow.toppop.TopPopUserResponseData;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.host.CutOffScoreRound;
import app.gameshow.timer.GameShowQuestionHelper;
import app.support.AppUtils;

public class TopPopGame extends CutOffScoreRound {

    public TopPopGame() {
        // Fixes the game type at construction so code that branches on gameType treats this round
        // as TopPop.
        gameType = GameType.GameShowTopPop;
    }


    @Override
    public boolean isRoundActive() {
        // Starts true, so a missing or non-TopPop response or result still activates score.
        boolean activateScore = true;
        GameShowQuestionHelper round = currentRound;
        GameShowUserResponseData userResponseData1 = round.userResponse;
        GameShowTurnResultData turnResultData1 = round.turnResult;
        if (userResponseData1 != null && userResponseData1 instanceof TopPopUserResponseData) {
            // The selected option arrives as a string and is parsed to an index before it is
            // compared with the result data.
            int selectedOption = Integer.valueOf(((TopPopUserResponseData) userResponseData1).getOptionSelected());
            if (turnResultData1 != null && turnResultData1 instanceof TopPopTurnResultData) {
                //activateScore is only true if the tapped button had a higher percentage of votes than the other.
                activateScore = ((TopPopTurnResultData) turnResultData1).isHighestSelectedOption(selectedOption);
            }
        }
        return activateScore;
    }


    @Override
    public void onRoundSubmitted(Integer optionIndexSelected, boolean shouldExecuteRoundSubmission) {
        // The parent's submission handling runs first; only then is the round timer cancelled and
        // the screen redrawn.
        super.onRoundSubmitted(optionIndexSelected, shouldExecuteRoundSubmission);
        String message = "optionSelectedWithIndex: " + optionIndexSelected + ", currentTurn=" + this.currentRound;
        GameShowQuestionHelper round = this.currentRound;
        round.cancelTimer();
        round.refreshGameScreen();
    }

    @Override
    public boolean isReady() {
        // Guests and participants are never reported ready; everyone else gets the inherited ready
        // flag.
        return (isGuestMe() || isParticipant()) ? false : ready;
    }

    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent question) {
        // Ignores the given content and returns the current round's response; the presenter relies
        // on this when it passes null.
        return currentRound.userResponse;
    }


    @Override
    public List<Integer> buildShuffledIndices(int count) {
        // Builds the identity order rather than a shuffle, e.g. count 3 gives [0, 1, 2]; a count
        // of zero or less gives an empty list.
        List<Integer> shuffledIndices = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            shuffledIndices.add(k);
        }
        return shuffledIndices;
    }

    @Override
    public boolean allowsLateJoin() {
        // An active guest blocks late joining; otherwise the parent's rule applies.
        return isGuestActive() ? false : super.allowsLateJoin();
    }

    @Override
    public boolean isBonusMode() {
        // The host is always in bonus mode. Others need the swap-options parameter enabled and
        // AppUtils.randomInt(2) to return above zero.
        return isHost() || (AppParamModel.getInstance().topPopSwapOptionsEnabled() && AppUtils.randomInt(2) > 0);
    }

    /**
     * User has tapped the freeze button.
     */
    public boolean onFreezeButtonTapped() {
        //freeze only while the timer runs and no answer has been selected yet.
        if (!currentRound.isPractice || !currentRound.timerActive || currentRound.hasSelectedAnswer() || !gameDelegate2.usePowerupForPlayer()) {
            // The delegate call comes last, so short-circuit evaluation reaches it only after the
            // practice, timer and selection checks pass.
            return false;
        }
        GameShowQuestionHelper round = this.currentRound;
        // Records the remaining seconds at the moment of the tap as the round's selected answer.
        round.selectedAnswer = round.remainingSeconds;
        return true;
    }


    @Override
    public BaseGameContent pickContent(BaseGameContent baseGameContent, List<Integer> shuffledIndices) {
        if (baseGameContent == null) {
            return null;
        }

        TopPopGSQuestion topPopGSQuestion = (TopPopGSQuestion) baseGameContent;
        // Assumes at least two options. Indices 0 and 1 are swapped, so [A, B] becomes [B, A], and
        // shuffledIndices is not used.
        TopPopOption bonusOption = topPopGSQuestion.getOptions().get(0);
        TopPopOption nonBonusOption = topPopGSQuestion.getOptions().get(1);

        topPopGSQuestion.getOptions().clear();
        topPopGSQuestion.getOptions().add(0, nonBonusOption);
        topPopGSQuestion.getOptions().add(1, bonusOption);

        return topPopGSQuestion;
    }

    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult gameShowTurnResult, List<Integer> shuffledIndices) {
        try {
            //swap percentages and results
            int[] percent = {((TopPopTurnResultData) (gameShowTurnResult.getResultData())).getPercentagesArray()[1], ((TopPopTurnResultData) (gameShowTurnResult.getResultData())).getPercentagesArray()[0]};
            ((TopPopTurnResultData) (gameShowTurnResult.getResultData())).setResultsPercentArray(percent);

            // Results are swapped the same way as percentages, e.g. {30, 70} becomes {70, 30}, so
            // they stay aligned with the reversed options.
            int [] results = {((TopPopTurnResultData) (gameShowTurnResult.getResultData())).getResultsArray()[1], ((TopPopTurnResultData) (gameShowTurnResult.getResultData())).getResultsArray()[0]};
            ((TopPopTurnResultData) (gameShowTurnResult.getResultData())).setResultsArray(results);
        }catch (Exception e){
            // Failures are printed and the result is returned anyway; if the failure comes after
            // the percentages were set, only they stay swapped.
            e.printStackTrace();
        }
        return gameShowTurnResult;
    }

    @Override
    public boolean invertFlag(boolean playSound) {
        // True when a score is set and still below the winning score; playSound does not affect
        // the outcome.
        return teamId != null && teamId < getWinningScore();
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String optionSelectedWithIndex, boolean correct) {
        final long timeMs = currentRound.durationMs;
        final int roundLength = getTimePerQuestionSeconds();
        //correct score is (round length - remainder seconds) + current score
        final int tempScored = roundLength - (int)(timeMs/1000);
        boolean fromPowerup = currentRound.hasSelectedAnswer();
        int score = teamId.intValue() + tempScored;
        if(tempScored != currentRound.getDisplaySeconds()){
            // The delegate is told the new value only when it differs from the seconds on display,
            // which keeps the timer display in step with the scored time.
            gameDelegate2.onTimerTickWithRemainingTime(tempScored);
        }

        return new TopPopUserResponseData(optionSelectedWithIndex, fromPowerup, timeMs, tempScored,score);
    }

    @Override
    public int getBonusButtonTextRes(){
        return R.string.show_top_pop_bonus_question_btn_text;
    }

    @Override
    public String getQuestionButtonText() {
        // Literal button label, next to the resource id returned by getQuestionButtonTextRes.
        return "Show Choice";
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_tp_question_btn_text;
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public String getWaitingLabel(int seconds) {
        return "";
    }


}
