/*
 * Runs one button-press trivia round in which an on-time response stops the round timer and is
 * stored as the round's answer. A local tap goes from onRoundSubmitted through createUserResponse
 * into onUserResponse. Incoming responses reach applyCorrectAnswer, which updates currentRound and
 * then either sends the response on or refreshes the responding team's UI. When
 * currentRound.isHelperEnabled is set, pickContent, pickResponse and pickResult translate option
 * positions through currentRound.optionIndexes, so displayed positions and original option indexes
 * stay aligned. getResponseFor picks the fastest stored response, and isRoundActive checks it
 * against the correct answer.
 */
package app.gameshow.tcrushbutton;

import android.text.TextUtils;

import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.SessionStateModel;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonTurnResultData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.animation.TCrushRound;
import app.currency.CurrencyManager;
import app.domain.GameType;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.util.Utils;

public class TCrushButtonGame  extends TCrushRound {

    /**
     * Tags every instance with the button variant's game type, stored in the field inherited from
     * TCrushRound.
     */
    public TCrushButtonGame() {
        gameType = GameType.GameShowTCrushButton;
    }

    /**
     * Returns true only when the response chosen by getResponseFor selects the correct answer,
     * compared as strings, and false for any other selection. With no response, the base-class
     * result applies. With the helper on, the response is first passed through pickResponse, so
     * its selection is compared as a displayed position.
     */
    @Override
    public boolean isRoundActive() {
        GameShowQuestion question = (GameShowQuestion) currentRound.question;
        GameShowUserResponseData userResponse = getResponseFor(question);
        String correctAnswer = String.valueOf(question.getCorrectAnswer());
        if (userResponse != null) {
            TCrushButtonUserResponseData userResponseC = (TCrushButtonUserResponseData) userResponse;
            if (currentRound.isHelperEnabled) {
                userResponseC = (TCrushButtonUserResponseData) pickResponse(userResponse, currentRound.optionIndexes);
            }
            if (correctAnswer.equals(userResponseC.getOptionSelected())) {
                return true;
            }
            else {
                return false;
            }
        }
        return super.isRoundActive();
    }

    /**
     * Prefers a label for the current user's own entry in responsesByUser, keyed by the user id
     * string. It falls back to the base label when the map is absent or has no entry for that
     * user.
     */
    @Override
    public String getRoundLabel() {
        if (currentRound.responsesByUser != null) {
            GameShowUserResponseData userResponse = currentRound.responsesByUser.get(UserManager.getInstance().getUserModel().getUserIdAsString());
            if (userResponse != null) {
                return currentRound.describeResponse(userResponse);
            }
        }
        return super.getRoundLabel();
    }

    /**
     * Returns the team id when a team with a non-empty id exists. Otherwise it builds a key from
     * the session's non-host user ids, sorted as strings and each followed by '#'. For example,
     * ids 42, 100 and 17 with host 5 give "100#17#42#", because string order puts "100" first. The
     * key does not depend on the order in which the session lists users.
     */
    @Override
    public String getCurrentUserIdString() {
        if (team != null && !TextUtils.isEmpty(team.getTeamId())) {
            return team.getTeamId();
        } else {
            SessionStateModel sessionStateModel = Utils.currentSessionState();

            List<String> clientUserIds = new ArrayList<>();
            // Concatenating with an empty string turns both ids into strings, so equals can
            // compare them with the session's string ids.
            String hostUserId = "" + gameShowInfo.getHostUserId();
            String currentUserId = "" + AppUtils.getCurrentUserId();

            for (String userId : sessionStateModel.getAllUserIdsList()) {
                if (!hostUserId.equals(userId)) {
                    clientUserIds.add(userId);
                }
            }

            // If the session lists only the host, or nobody, a current user who is not the host
            // becomes the single client so that the key is not empty.
            if (clientUserIds.size() == 0 && !hostUserId.equals(currentUserId)) {
                clientUserIds.add(currentUserId);
            }

            Collections.sort(clientUserIds);

            StringBuilder sb = new StringBuilder("");
            for (String userId : clientUserIds) {
                sb.append(userId).append("#");
            }

            return sb.toString();
        }
    }

    /**
     * Adds the key from getCurrentUserIdString and the round's displayed seconds to the base
     * parameters.
     */
    @Override
    public Map<String, String> buildKeyUsedParams() {
        Map map = super.buildKeyUsedParams();
        map.put("team_id", getCurrentUserIdString());
        map.put("freeze_time", currentRound.getDisplaySeconds());
        return map;
    }

    /**
     * Replaces the question's options in place with those at optionIndexes, in that order. For
     * example, indexes [2, 0] over options A, B, C leave C, A. The same question object is
     * returned, and an index outside the options list throws.
     */
    @Override
    public BaseGameContent pickContent(BaseGameContent content, List<Integer> optionIndexes) {
        GameShowQuestion question = (GameShowQuestion) content;
        List<QuestionOption> newOptions = new ArrayList<>();
        for (int i = 0; i < optionIndexes.size(); i++) {
            newOptions.add(question.getOptions().get(optionIndexes.get(i)));
        }
        question.setOptions(newOptions);
        return question;
    }

    /**
     * A response counts as on time when its response time does not exceed currentRound.durationMs.
     * Local responses, where userId matches the current user, are recorded first. Because
     * durationMs is then reduced to the accepted response time, a later response must be at least
     * as fast to be accepted.
     */
    @Override
    public void applyCorrectAnswer(String userId, Long teamId, GameShowUserResponse response, boolean bXhostForceSubmit) {
        TCrushButtonUserResponseData userResponse = (TCrushButtonUserResponseData) response.getResponseData();
        long responseTime = userResponse.getResponseTime();
        long questionDuration = currentRound.durationMs;

        boolean onTime = responseTime <= questionDuration;
        // Long.valueOf parses userId, so a non-numeric id throws NumberFormatException.
        boolean isLocalResponse = (Utils.currentUserId() == Long.valueOf(userId));
        if (isLocalResponse) {
            recordResponse(userId, response);
            if (responseTime == questionDuration) {
                onTime = true;
            }
        }
        if (onTime) {
            // The previous response is kept before it is overwritten, so the team UI update can
            // receive both the old response and the new one.
            GameShowUserResponseData prevUserResponse = currentRound.userResponse;
            // A copy is stored as the round's answer rather than the incoming response data
            // itself.
            TCrushButtonUserResponseData responseData = new TCrushButtonUserResponseData(userResponse);
            currentRound.answered = true;
            currentRound.cancelTimer();
            currentRound.stopTimerUpdates();
            currentRound.answered = true;
            currentRound.userResponse = responseData;
            currentRound.durationMs = userResponse.getResponseTime();
            // Local responses go out through gameDelegate2 unchanged. Remote ones are remapped to
            // displayed positions when the helper is on, before the team UI update.
            if (isLocalResponse) {
                gameDelegate2.sendResponseWithData(response.getResponseData());
            } else {
                GameShowUserResponseData responseToDisplay = response.getResponseData();
                if (currentRound.isHelperEnabled) {
                    responseToDisplay = pickResponse(response.getResponseData(), currentRound.optionIndexes);
                }
                gameDelegate2.updateUIForTeamResponded(userId, prevUserResponse, responseToDisplay);
            }
        }
    }

    @Override
    public void onRoundStart2() {
        boolean isPractice = currentRound.isPractice;
    }

    /**
     * Only the question one before the cut-off round gets the cut title. For example, with a
     * cut-off round of 5, question 4 is titled "Show cut question".
     */
    @Override
    public String getQuestionTitle(int questionNumber) {
        if (questionNumber == getCutOffRound() - 1) {
            return "Show cut question";
        } else {
            return super.getQuestionTitle(questionNumber);
        }
    }

    /**
     * Unlike the title, this label matches the cut-off round number exactly.
     */
    @Override
    public String getWaitingLabel(int questionNumber) {
        if (questionNumber == getCutOffRound()) {
            return "Waiting for cut";
        } else {
            return "Waiting for results";
        }
    }

    /**
     * Bonus mode needs both the app-level swap-options flag and an automated show.
     */
    @Override
    public boolean isBonusMode() {
        return AppParamModel.getInstance().tcrushButtonSwapOptionsEnabled() && gameShowInfo.isAutomated();
    }

    /**
     * Reads the show's cutOffScore parameter, passing 60 as the default.
     */
    public int getCutOffScore() {return gameShowInfo.getParamIntValue("cutOffScore", 60); }

    /**
     * Turn results trigger no action in this variant.
     */
    @Override
    public void onTurnResult(GameShowTurnResultData resultData, int recipientId) {
    }

    /**
     * Reorders the per-option results array in place to displayed order. For example, results [5,
     * 9, 2] with indexes [2, 0] become [2, 5]. It also rewrites the round's stored selection from
     * a displayed position back to the original index: "1" with indexes [2, 0] becomes "0". A null
     * or negative selection is left as is, and a non-numeric one throws.
     */
    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult result, List<Integer> optionIndexes) {
        TCrushButtonTurnResultData resultData = (TCrushButtonTurnResultData) result.getResultData();
        int [] newResultsArray = new int[optionIndexes.size()];
        for (int i = 0; i< optionIndexes.size(); i++) {
            Integer index = optionIndexes.get(i);
            newResultsArray[i] = resultData.getResultsArray()[index];
        }
        resultData.setResultsArray(newResultsArray);
        QuizzoUserResponseData userResponse = (TCrushButtonUserResponseData) currentRound.userResponse;
        if (userResponse != null && userResponse.getOptionSelected() != null && Integer.parseInt(userResponse.getOptionSelected()) > -1) {
            userResponse.setOptionSelected(currentRound.optionIndexes.get(Integer.parseInt(userResponse.getOptionSelected())).toString());
        }
        return result;
    }

    /**
     * Converts a selection from an original option index to its displayed position. For example,
     * "0" with indexes [2, 0] becomes "1". The result is a new response built by
     * createUserResponse, so its time and seconds come from the current round, not from the input,
     * and building it may push a timer tick. A selection not found in optionIndexes keeps its
     * original value.
     */
    @Override
    public GameShowUserResponseData pickResponse(GameShowUserResponseData userResponse, List<Integer> optionIndexes) {
        if (userResponse == null) {
            return userResponse;
        }
        QuizzoUserResponseData userResponseC = (TCrushButtonUserResponseData) userResponse;
        if (userResponseC.getOptionSelected() == null) {
            return userResponseC;
        }
        userResponseC = createUserResponse(userResponseC.getOptionSelected(), userResponseC.isCorrect());
        for (int i = 0; i < optionIndexes.size(); i++) {
            if (optionIndexes.get(i).toString().equals(((TCrushButtonUserResponseData) userResponse).getOptionSelected())) {
                userResponseC.setOptionSelected("" + i);
                break;
            }
        }
        return userResponseC;
    }

    /**
     * A negative index or a missing round does nothing. Any valid tap marks the round answered and
     * stops the countdown. Only a correct tap records the elapsed time and forwards a response as
     * the current user through onUserResponse.
     */
    @Override
    public void onRoundSubmitted(Integer optionSelectedWithIndex, boolean isCorrect) {
        String message = "optionSelectedWithIndex: " + optionSelectedWithIndex + ", currentTurn=" + this.currentRound;

        if ((optionSelectedWithIndex >= 0 && currentRound != null)) {
            currentRound.answered = true;
            currentRound.cancelTimer();
            currentRound.stopTimerUpdates();
            if (isCorrect) {
                GameShowQuestion gameShowQuestion = (GameShowQuestion) currentRound.question;
                // durationMs must be set before createUserResponse, which derives the remaining
                // seconds from it.
                currentRound.durationMs = ElapsedTimeClock.getInstance().getElapsedMillis() - currentRound.startedAtMs;
                TCrushButtonUserResponseData qzResponseData = createUserResponse(optionSelectedWithIndex+"", gameShowQuestion.isCorrectAnswer(optionSelectedWithIndex));
                GameShowUserResponse response = new GameShowUserResponse(questionNumber, qzResponseData);
                onUserResponse(UserManager.getInstance().getUserModel().getUserId()+"", teamId, response, true);
            }
        }
    }

    /**
     * Remaining seconds are the per-question time minus whole elapsed seconds from durationMs. For
     * example, 15 s per question with 6,400 ms elapsed gives 15 - 6 = 9. If the round has a
     * selected answer, that value replaces the count and the response is flagged as preselected. A
     * count different from the displayed seconds triggers a timer tick. The last field is teamId
     * plus the seconds, so team 3 with 9 seconds gives 12.
     */
    public final TCrushButtonUserResponseData createUserResponse(String selectedOption, boolean isCorrect) {
        long millis = currentRound.durationMs;
        int seconds = getTimePerQuestionSeconds() - (int)(millis / 1000);
        boolean isPreSelected = false;
        if (currentRound.hasSelectedAnswer()) {
            seconds = currentRound.selectedAnswer;
            isPreSelected = true;
        }
        if (seconds != currentRound.getDisplaySeconds()) {
            gameDelegate2.onTimerTickWithRemainingTime(seconds);
        }

        return new TCrushButtonUserResponseData(
                selectedOption, isCorrect, isPreSelected, Long.valueOf(millis),
                Integer.valueOf(seconds), Integer.valueOf(teamId.intValue() + seconds));        
    }

    /**
     * Always reports an automated show, unlike isBonusMode, which reads
     * gameShowInfo.isAutomated().
     */
    @Override
    public boolean isAutomatedShow() {
        return true;
    }

    /**
     * Returns null when winnings plus keys is zero. Otherwise it builds a message such as "You
     * Earned " plus the formatted winnings, " and 2 Keys", with a single key written as "Key".
     * Without gameShowInfo, winnings are formatted as USD.
     */
    @Override
    public String buildWinMessage(int questionNumber) {
        if (winnings + keys == 0) {
            return null;
        }
        StringBuilder sb = Utils.newBuilderString("You Earned ");
        if (winnings > 0) {
            if (gameShowInfo != null) {
                sb.append(CurrencyManager.getInstance().formatConverted(
                        BigDecimal.valueOf(winnings), gameShowInfo.getCurrencyCode()));
            } else {
                sb.append(CurrencyManager.getInstance().formatConverted(
                        BigDecimal.valueOf(winnings), "USD"));
            }
            if (keys > 0) {
                sb.append(" and ");
            }
        }

        if (keys > 0) {
            StringBuilder keysText = Utils.newBuilderString("").append(keys).append((keys > 1 ? " Keys" : " Key"));
            sb.append(keysText.toString());
        }

        return sb.append("").toString();
    }

    /**
     * The cut-off score is passed as a decimal string under cutoff_score.
     */
    @Override
    public void onExtraParams(Map<String, String> map) {
        map.put("cutoff_score", Utils.newBuilderString("").append(getCutOffScore()).toString());
    }

    /**
     * Without responsesByUser, the round's own response is returned, which may be null. Otherwise
     * the response with the smallest response time wins, and an empty map gives null. Among equal
     * times, the one met first in the map's iteration order stays unless the rule below replaces
     * it.
     */
    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent question) {
        Integer correctAnswer = ((GameShowQuestion)question).getCorrectAnswer();
        if (currentRound.responsesByUser == null) {
            return currentRound.userResponse;
        }

        GameShowUserResponseData bestResponse = null;
        for (GameShowUserResponseData response : currentRound.responsesByUser.values()) {
            if (bestResponse == null) {
                bestResponse = response;
                continue;
            }
            long time = ((TCrushButtonUserResponseData) response).getResponseTime();
            long bestResponseTime = ((TCrushButtonUserResponseData) bestResponse).getResponseTime();
            if (time < bestResponseTime) {
                bestResponse = response;
                continue;
            }
            if (time == bestResponseTime) {
                // on a tie, a response that doesn't match the defined correct answer takes over
                if (correctAnswer != null
                        && !String.valueOf(correctAnswer).equals(((TCrushButtonUserResponseData)response).getOptionSelected())) {
                    bestResponse = response;
                }
            }
        }
        return bestResponse;
    }

    @Override
    public void putQuestionParams(Map params, BaseGameContent question, int roundsElapsed) {
        super.putQuestionParams(params, question, roundsElapsed);
        params.put("cutoff_score", Utils.newBuilderString("").append(getCutOffScore()).toString());
    }

    /**
     * A question change resets the displayed countdown to the new question's seconds.
     */
    @Override
    public void onQuestionChanged(int displaySeconds) {
        gameDelegate2.onTimerTickWithRemainingTime(displaySeconds);
    }

    /**
     * The cut-off round gets 10,000 ms and every other round gets 0.
     */
    @Override
    public long getTimeFor(Integer round) {
        long time = 0L;
        if (round == getCutOffRound()) {
            time = 10000L;
        }
        return time;
    }
}
