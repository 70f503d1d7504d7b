/*
 * Runs an automated trivia round whose options are shown in a shuffled order given by a list of
 * option codes, where display position i holds original option optionCodes[i]. pickContent
 * reorders the options, and pickResult reorders the per-option results and turns the player's
 * display index back into an option code. pickResponse turns an option code into a display index.
 * A player's pick arrives through onRoundSubmitted and is stored on currentRound and sent.
 * onFinishRound fills in a "-1" response when none was made, and pickResult leaves that
 * placeholder as it is.
 */
package app.gameshow.quizzo.controller;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.game.gameshow.quizzo.QuizzoShowSoundDelegate;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResultData;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.domain.GameType;
import app.gameshow.host.GameShowSession;
import app.gameshow.timer.GameShowQuestionHelper;
import app.quest.UserManager;
import app.support.ElapsedTimeClock;

public class QuizzoController extends GameShowSession {

    public QuizzoShowSoundDelegate soundDelegate;

    public QuizzoController() {
        gameType = GameType.GameShowTrivia;
        // the created map is not kept
        new ConcurrentHashMap<>(4);
    }

    @Override
    public boolean isAutomatedShow() {
        return true;
    }

    @Override
    public Team buildTeam() {
        // Only the current user becomes a team player; the session's full user list is used just
        // for its size, stored as the social call size.
        List<User> teamMobs = AppManager.getInstance().getDeepLinkHelper().getSessionState().getAllUsersList();
        final UserModel userModel = UserManager.getInstance().getUserModel();
        String userDisplayName = getCurrentUserIdString();
        Team team = new Team(userDisplayName, this.teamId);
        List<TeamPlayer> teamPlayers = new ArrayList<>();
        teamPlayers.add(toTeamPlayer(userModel));
        team.setTeamPlayers(teamPlayers);
        team.setSocialCallSize(teamMobs.size());
        return team;
    }

    @Override
    public String getRoundType(int timer) {
        if(isBonusQuestion(timer))
            return "bonus_round_elimination";
        else
            return "elimination";
    }

    @Override
    public boolean isBonusMode() {
        // Needs both the quizzoSwapOptionsEnabled app parameter and an automated show; either one
        // false turns bonus mode off.
        return AppParamModel.getInstance().quizzoSwapOptionsEnabled() && gameShowInfo.isAutomated();
    }

    @Override
    public void onQuestionChanged(int questionNumber) {
        gameDelegate2.onTimerTickWithRemainingTime(questionNumber);
    }


    public QuizzoUserResponseData createUserResponse(String userChoice, boolean isCorrect) {
        return new QuizzoUserResponseData(userChoice, isCorrect);
    }

    @Override
    public void onFinishRound() {
        GameShowQuestionHelper current = this.currentRound;
        // An unanswered round gets the placeholder choice "-1", so pickResult finds a response;
        // since -1 is not above -1, it skips the index mapping there.
        if (current.userResponse == null) {
            current.answered = false;
            current.userResponse = createUserResponse("-1", false);
        }
    }

    @Override
    public boolean isRoundOpen() {
        return true;
    }

    @Override
    public void onTimeUp(int timer) {
        currentRound.answered = false;
    }

    @Override
    public void onRoundSubmitted(Integer result, boolean fastestSubmitter) {
        // Negative results are ignored, so the round stays unanswered and onFinishRound later
        // records "-1".
        if (result >= 0) {
            if (currentRound != null) {
                currentRound.answered = true;
                // Answer time is measured from the round's start on the shared elapsed clock, e.g.
                // 12500 - 10000 gives 2500 ms.
                currentRound.durationMs = ElapsedTimeClock.getInstance().getElapsedMillis() - currentRound.startedAtMs;
                // The result is stored in its string form, and isCorrect is always false from this
                // path.
                QuizzoUserResponseData response = createUserResponse(result + "", false);
                currentRound.userResponse = response;
                if (soundDelegate != null) {
                    soundDelegate.playOptionSelectedSound();
                }
                gameDelegate2.sendResponseWithData(response);
            }
        }
    }

    @Override
    public GameShowUserResponseData pickResponse(GameShowUserResponseData userResponseData, List<Integer> optionCodes) {
        if(userResponseData == null)
            return null;
        QuizzoUserResponseData responseData = (QuizzoUserResponseData)userResponseData;
        if(responseData.getOptionSelected() == null)
            return responseData;
        QuizzoUserResponseData quizzoUserResponseData = createUserResponse(responseData.getOptionSelected(), responseData.isCorrect());
        // Maps an option code back to its display position: with codes [2, 0, 1] and selection
        // "0", the match is at i = 1, so "1" is returned. With no match, the copy keeps the
        // original selection.
        for(int i = 0; i < optionCodes.size(); i++) {
            if (optionCodes.get(i).toString().equals(responseData.getOptionSelected())) {
                quizzoUserResponseData.setOptionSelected(i + "");
                return quizzoUserResponseData;
            }
        }
        return quizzoUserResponseData;
    }

    @Override
    public BaseGameContent pickContent(BaseGameContent content, List<Integer> optionCodes) {
        GameShowQuestion showQuestion = (GameShowQuestion)content;
        List<QuestionOption> options = new ArrayList<>();
        for (int index = 0; index < optionCodes.size(); index++) {
            // Position i gets original option optionCodes[i], so options [A, B, C] with codes [2,
            // 0, 1] become [C, A, B]. The question object is changed in place and returned.
            options.add(showQuestion.getOptions().get(optionCodes.get(index)));
        }
        showQuestion.setOptions(options);
        return showQuestion;
    }

    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult turnResult, List<Integer> optionCodes) {
        QuizzoTurnResultData resultData = (QuizzoTurnResultData)turnResult.getResultData();
        int[] resultsArray = new int[optionCodes.size()];
        for(int i = 0; i < optionCodes.size(); i++) {
            int index = optionCodes.get(i);
            // Results are reordered the same way: [10, 20, 30] with codes [2, 0, 1] become [30,
            // 10, 20].
            resultsArray[i] = resultData.getResultsArray()[index];
        }
        resultData.setResultsArray(resultsArray);
        QuizzoUserResponseData responseData = (QuizzoUserResponseData)currentRound.userResponse;
        // A stored display index is swapped back for its option code from
        // currentRound.optionIndexes, so the response then holds a code rather than a position;
        // the "-1" placeholder is skipped.
        if(responseData.getOptionSelected() != null && Integer.parseInt(responseData.getOptionSelected()) > -1) {
            int index = Integer.parseInt(responseData.getOptionSelected());
            int optionCode = currentRound.optionIndexes.get(index);
            responseData.setOptionSelected("" + optionCode);
        }

        return turnResult;
    }

    @Override
    public void onTurnResult(GameShowTurnResultData resultData, int questionNumber) {
    }

    @Override
    public void onUserResponse(String key, Long time, GameShowUserResponse response, boolean flag) {
    }

    @Override
    public void onRoundStart2() {
    }
}
