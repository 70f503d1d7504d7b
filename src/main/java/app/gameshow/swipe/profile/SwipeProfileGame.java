/*
 * Models the swipe-profile show as a cut-off-score round game. It chooses the time per question,
 * builds SwipeUserResponseData with teamId as the running total, and labels progress separately
 * before and after the bonus start. At the end of each round it first tells the registered view
 * that time is ending, then records a filler response if none was given.
 */
package app.gameshow.swipe.profile;

import app.domain.GameType;
import app.gameshow.host.CutOffScoreRound;
import app.support.Logger;
import app.util.Utils;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.swipe.OnTimeAboutToEndListener;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.swipe.SwipeUserResponseData;

public class SwipeProfileGame extends CutOffScoreRound {
    /**
     * Assigned by the ProfileSwipeQuestionView constructor and null until then, which is why
     * onFinishRound checks it.
     */
    public OnTimeAboutToEndListener timeAboutToEndListener;

    public SwipeProfileGame() {
        gameType = GameType.GameShowSwipe;
    }

    @Override
    public int getTimePerQuestionSeconds() {
        // Questions before the bonus use the "_time_per_question_last" parameter (passed 15).
        // Other questions take a positive time from gameShowInfo, or else the "_time_per_question"
        // parameter (passed 9).
        if(isBeforeBonus(questionNumber)){
            return Utils.intParam(15, AppParamModel.getInstance(), gameType.getGameName() + "_time_per_question_last");
        }
        int timePerQuestion = gameShowInfo.getTimePerQuestion();
        if(timePerQuestion > 0){
            return timePerQuestion;
        }
        return Utils.intParam(9, AppParamModel.getInstance(), gameType.getGameName() + "_time_per_question");
    }

    @Override
    public QuizzoUserResponseData createUserResponse(String selectedAnswer, boolean correct) {
        int teamScore = getTurnScore();
        // The freeze flag records whether an answer was already selected in this round.
        boolean isFreezed = currentRound.hasSelectedAnswer();

        // teamId holds the running total, so with a teamId of 4 and a turn score of 2 the total is
        // 6.
        int totalScore = teamId.intValue()+teamScore;

        return new SwipeUserResponseData(selectedAnswer, isFreezed,teamScore,totalScore);
    }

    @Override
    public boolean isReady() {
        // Only a player who is neither the guest nor a participant can report ready. Anyone else
        // always gets false.
        return !isGuestMe() && !isParticipant() ? ready : false;
    }

    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent question) {
        return currentRound.userResponse;
    }

    @Override
    public String getQuestionProgressLabel(int qNum) {
        // When questionCount is not yet positive, it is filled lazily from the current round's
        // points. Any exception, such as a missing round, is logged and the unset count is kept.
        int qCount = questionCount;
        if(qCount <= 0) {
            try {
                qCount = currentRound.points;
                if(qCount > 0) {
                    questionCount = qCount;
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        if(hasBonusRound()) {
            int bonusQNum = getBonusStartQuestionId();
            // With 10 questions and the bonus starting at 8, question 5 reads "5 of 7" and
            // question 9 reads "2 of 3". In the second label the arithmetic runs before the string
            // join because the integer terms come first.
            int timeBankedQCount = qCount - bonusQNum + 1 ;
            if( qNum < bonusQNum) {
                return qNum + " of " + (bonusQNum-1);
            } else {
                return qNum + 1 - bonusQNum + " of " + timeBankedQCount;
            }
        }
        // Without a bonus, the count shown is questionCount.
        return qNum + " of " + qCount;
    }

    @Override
    public String getQuestionTitle(int qNum) {
        // The special title is chosen by looking one question ahead.
        if (isBeforeBonus(qNum+1) || isLastQuestion(qNum+1)) {
            return JoyrideApplication.instance.getResources().getString(R.string.show_swipe_last_question_btn_text);
        }
        return super.getQuestionTitle(qNum);
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }

    @Override
    public boolean allowsLateJoin() {
        // Late joining is refused while a guest is active.
        if(isGuestActive()) {
            return false;
        }
        return super.allowsLateJoin();
    }

    @Override
    public void onFinishRound() {
        // The listener hides the swipe view before the round's response is settled.
        if(timeAboutToEndListener != null) {
            timeAboutToEndListener.onTimeAboutToEnd();
        }

        // Without a response yet, record an empty one for this round
        if(currentRound.userResponse == null) {
            currentRound.answered = false;
            // The filler uses "-1" as the answer, is not marked correct, and still gets the turn
            // and total scores from createUserResponse.
            currentRound.userResponse = createUserResponse("-1", false);
        }
    }

    @Override
    public void onRoundSubmitted(Integer optionIndex, boolean timeout) {
        super.onRoundSubmitted(optionIndex, timeout);
        String msg = "optionSelectedWithIndex: " + optionIndex + ", currentTurn=" + currentRound;

    }

    @Override
    public boolean isBonusMode() {
        return false;
    }

    @Override
    public boolean canAdvance(int questionId) {
        // Advancing stops just before the bonus and at the last question: with 10 questions,
        // question 10 returns false.
        return !isBeforeBonus(questionId) && questionId != questionCount;
    }

    @Override
    public int getBonusButtonTextRes() {
        return R.string.show_swipe_bonus_question_btn_text;
    }

    @Override
    public String getQuestionButtonText() {
        return "Show Profile";
    }

    @Override
    public int getQuestionButtonTextRes() {
        return R.string.show_swipe_question_btn_text ;
    }

    @Override
    public String getWaitingLabel(int qNum) {
        return "";
    }
}
