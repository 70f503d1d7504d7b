/*
 * Adapts the shared button-game flow to an Ask Away question round in which the options shown can
 * be a subset or a reordering of the source options, described by a list of original option
 * indexes. pickContent narrows the question to those indexes. pickResponse converts an original
 * option index into a position in that list. pickResult reorders the result percentages the same
 * way and converts the stored response from a position back to an original index. onRoundSubmitted
 * records the local answer on currentRound and sends it through gameDelegate2. Most other members
 * read that same currentRound state.
 */
package app.gameshow.askaway;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.askaway.AskAwayTurnResultData;
import com.draviria.joyride.models.gameshow.askaway.AskAwayUserResponseData;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.tcrushbutton.TCrushButtonGame;
import app.quest.UserManager;
import app.support.ElapsedTimeClock;

public class AskAwayGameHandler extends TCrushButtonGame {

    public AskAwayGameHandler() {
        super();
        gameType = GameType.GameShowViewingExperienceWebView;
    }

    /**
     * Asks currentRound whether the response stored by onRoundSubmitted counts as correct.
     */
    @Override
    public boolean isRoundActive() {
        return currentRound.isResponseCorrect(currentRound.userResponse);
    }

    @Override
    public String getRoundLabel() {
        return currentRound.describeResponse(currentRound.userResponse);
    }

    @Override
    public String getCurrentUserIdString() {
        return UserManager.getInstance().getUserModel().getUserIdAsString();
    }

    /**
     * The team holds only the local user as a player, but its call size counts every user in the
     * session state.
     */
    @Override
    public Team buildTeam() {
        List<User> sessionUsers = AppManager.getInstance().getDeepLinkHelper().getSessionState().getAllUsersList();
        UserModel userModel = UserManager.getInstance().getUserModel();
        String localUserId = getCurrentUserIdString();
        Team  team = new Team(localUserId, this.teamId);
        List<TeamPlayer> players = new ArrayList<TeamPlayer>();
        TeamPlayer player = toTeamPlayer(userModel);
        players.add(player);
        team.setTeamPlayers(players);
        team.setSocialCallSize(sessionUsers.size());
        return team;
    }

    /**
     * Keeps the options at the given indexes, in list order, and writes them back onto the same
     * question object. For example, indexes [2, 0] over options A, B, C leave C, A. Each index
     * must be a valid position in the current options list.
     */
    @Override
    public BaseGameContent pickContent(BaseGameContent sourceContent, List<Integer> indexes) {
        GameShowQuestion question = (GameShowQuestion) sourceContent;
        List<QuestionOption> newOptions = new ArrayList<QuestionOption>();
        for (int i = 0; i < indexes.size(); i++) {
            int index = indexes.get(i);
            QuestionOption option = question.getOptions().get(index);
            newOptions.add(option);
        }
        question.setOptions(newOptions);
        return question;
    }

    /**
     * Ignores the content argument and returns the current round's stored response, which is null
     * before onRoundSubmitted.
     */
    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent content) {
        return this.currentRound.userResponse;
    }

    /**
     * Returns the bare round number with no total, so 3 becomes "3".
     */
    @Override
    public String getQuestionProgressLabel(int currentRoundIndex) {
        return String.valueOf(currentRoundIndex);
    }

    @Override
    public boolean isDefaultMode() {
        return false;
    }

    @Override
    public boolean isSpecialMode() {
        return true;
    }

    /**
     * True only when the swap-options app parameter is on and the show is automated.
     */
    @Override
    public boolean isBonusMode() {
        return AppParamModel.getInstance().askAwaySwapOptionsEnabled() && this.gameShowInfo.isAutomated();
    }

    /**
     * Negative indexes and a missing round are dropped before any round state changes. The round
     * is then marked answered, its timer is stopped, and the answer is sent.
     */
    @Override
    public void onRoundSubmitted(Integer optionSelectedWithIndex, boolean isMultiplierActive) {
        String logMessage = "optionSelectedWithIndex: " + optionSelectedWithIndex + ", currentTurn=" + currentRound;
        if (optionSelectedWithIndex < 0 || currentRound == null) {
            return;
        }
        currentRound.answered = true;
        currentRound.cancelTimer();
        currentRound.refreshGameScreen();
        GameShowQuestion currQuiz = (GameShowQuestion) currentRound.question;
        // Duration is the current elapsed clock value minus the round's recorded start, in
        // milliseconds.
        currentRound.durationMs = ElapsedTimeClock.getInstance().getElapsedMillis() - currentRound.startedAtMs;
        // The index is stored as its decimal string, which is the form that pickResponse and
        // pickResult parse.
        String selectedOption = optionSelectedWithIndex + "";
        boolean isResponseCorrect = currQuiz.isCorrectAnswer(optionSelectedWithIndex);
        AskAwayUserResponseData userResponse = new AskAwayUserResponseData(selectedOption, isResponseCorrect);
        currentRound.userResponse = userResponse;
        this.gameDelegate2.sendResponseWithData(userResponse);

    }

    /**
     * Builds a new response rather than editing the given one, and maps the selected original
     * index to its position in indexes. For example, a selection of "0" with indexes [2, 0, 1]
     * becomes "1". If the selection is not in indexes, the copy keeps the original value.
     */
    @Override
    public GameShowUserResponseData pickResponse(GameShowUserResponseData userResponse, List<Integer> indexes) {
        if (userResponse == null) {
            return null;
        }
        AskAwayUserResponseData response = (AskAwayUserResponseData) userResponse;
        if (response.getOptionSelected() == null) {
            return response;
        }
        String selectedOption = response.getOptionSelected();
        boolean isResponseCorrect = response.isCorrect();
        QuizzoUserResponseData newResponse = new AskAwayUserResponseData(selectedOption, isResponseCorrect);
        for (int i = 0; i < indexes.size(); i++) {
            Integer index = indexes.get(i);
            if (index.toString().equals(response.getOptionSelected())) {
                newResponse.setOptionSelected(i + "");
                break;
            }
        }
        return newResponse;
    }

    /**
     * Reorders the percentages so that slot i holds the value for original option indexes[i]. For
     * example, [10, 20, 70] with indexes [2, 0, 1] becomes [70, 10, 20]. The result data is edited
     * in place and the same result object is returned.
     */
    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult challengeResult, List<Integer> indexes) {

        AskAwayTurnResultData result = (AskAwayTurnResultData) challengeResult.getResultData();
        int[] resultArray = new int[indexes.size()];
        for (int i = 0; i < indexes.size(); i++) {
            int index = indexes.get(i);
            int selectionPercent = result.getResultsArray()[index];
            resultArray[i] = selectionPercent;
        }
        result.setResultsArray(resultArray);
        QuizzoUserResponseData response = (AskAwayUserResponseData) this.currentRound.userResponse;
        if (response != null && response.getOptionSelected() != null) {
            int selectedOption = Integer.parseInt(response.getOptionSelected());
            // A non-negative position is looked up in currentRound.optionIndexes, which turns a
            // shown position back into the original option index on the stored response.
            if (selectedOption > -1) {
                response.setOptionSelected(this.currentRound.optionIndexes.get(Integer.parseInt(response.getOptionSelected())).toString());
            }

        }
        return challengeResult;
    }

    @Override
    public void onUserResponse(String sessionId, Long userId, GameShowUserResponse userResponse, boolean isMultiplierActive) {

    }

    @Override
    public void applyCorrectAnswer(String sessionId, Long numberPlayersWonRound, GameShowUserResponse gameShowUserResponse, boolean isMultiplierActive) {

    }

    @Override
    public boolean allowsLateJoin() {
        return false;
    }

}
