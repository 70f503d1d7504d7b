/*
 * Adapts the shared button-trivia game flow to the AskAway show type. It records the local
 * player's answer, sends it through the game delegate, and remaps questions, responses and results
 * when options are shown in a different order. pickContent, pickResponse and pickResult take the
 * same optionIndexes list, where screen position i holds original option optionIndexes.get(i).
 * Content and results are reordered into screen order, while stored responses are translated
 * between original and screen indexes. State lives in the inherited currentRound: onRoundSubmitted
 * fills userResponse, and isRoundActive, getRoundLabel, getResponseFor and pickResult read it
 * back.
 */
package app.game.gameshow.askaway;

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
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.tcrushbutton.TCrushButtonGame;
import app.quest.UserManager;
import app.support.ElapsedTimeClock;

public class AskAwayGameController extends TCrushButtonGame {

    /**
     * gameType is assigned after super() returns, so code run inside the base constructor does not
     * yet see the AskAway type.
     */
    public AskAwayGameController() {

        super();
        gameType = GameType.GameShowAskAway;
    }

    @Override
    public boolean isRoundActive() {
        // The round counts as active only when the round itself judges the locally stored response
        // correct.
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

    @Override
    public Team buildTeam() {

        // Builds a one-player team holding only the local user under the inherited teamId; the
        // session's full user list is read only for its size, stored as the social call size.
        List<User> socialCall = AppManager.getInstance().getDeepLinkHelper().getSessionState().getAllUsersList();
        UserModel userModel = UserManager.getInstance().getUserModel();
        String userId = getCurrentUserIdString();
        Team team = new Team(userId, teamId);
        List<TeamPlayer> teamPlayers = new ArrayList<TeamPlayer>();
        teamPlayers.add(toTeamPlayer(userModel));
        team.setTeamPlayers(teamPlayers);
        team.setSocialCallSize(socialCall.size());

        return team;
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
     * Other users' responses are ignored here; the empty body leaves round state untouched.
     */
    @Override
    public void onUserResponse(String selectedOption, Long pickedUp, GameShowUserResponse userResponse, boolean triggeredByMe) {

    }

    @Override
    public boolean allowsLateJoin() {
        return false;
    }

    @Override
    public BaseGameContent pickContent(BaseGameContent baseGameContent, List<Integer> optionIndexes) {

        // Rebuilds the option list in screen order: with optionIndexes [2,0,1] the new list is
        // original options 2, 0, 1. The question is changed in place and returned, and an index
        // past the original list throws IndexOutOfBoundsException.
        GameShowQuestion q = (GameShowQuestion) baseGameContent;
        List<QuestionOption> options = new ArrayList<QuestionOption>();

        for (int i = 0; i < optionIndexes.size(); i++) {
            QuestionOption o = q.getOptions().get(optionIndexes.get(i));
            options.add(o);
        }

        q.setOptions(options);

        return q;
    }

    @Override
    public GameShowUserResponseData getResponseFor(BaseGameContent question) {
        // The question argument is ignored; the answer is whatever response the current round
        // holds.
        return currentRound.userResponse;
    }

    @Override
    public String getQuestionProgressLabel(int questionIndex) {
        return String.valueOf(questionIndex);
    }

    @Override
    public boolean isBonusMode() {
        // True only when the option-swap app parameter is on and the show is automated.
        return AppParamModel.getInstance().askAwaySwapOptionsEnabled() && gameShowInfo.isAutomated();
    }

    @Override
    public GameShowUserResponseData pickResponse(GameShowUserResponseData response, List<Integer> optionIndexes) {


        if (response == null) {
            return null;
        }

        AskAwayUserResponseData qzResponse = (AskAwayUserResponseData) response;
        // A response with no selected option is returned as the same object, unchanged.
        if (qzResponse.getOptionSelected() == null) {
            return qzResponse;
        }

        String selectedOption = qzResponse.getOptionSelected();
        boolean isCorrect = qzResponse.isCorrect();
        // A new response is built rather than editing the received one; its selection keeps the
        // original index string when no screen position matches.
        AskAwayUserResponseData newUserResponse = new AskAwayUserResponseData(selectedOption, isCorrect);

        // Translates an original index to its screen position: with optionIndexes [2,0,1] and
        // selection "0", the match is at i=1, so the new response selects "1".
        for (int i = 0; i < optionIndexes.size(); i++) {
            if (optionIndexes.get(i).toString().equals(qzResponse.getOptionSelected())) {
                newUserResponse.setOptionSelected(i + "");
                break;
            }
        }

        return newUserResponse;

    }

    @Override
    public GameShowTurnResult pickResult(GameShowTurnResult result, List<Integer> optionIndexes) {

        // Reorders the per-option results into screen order, replacing the array on the received
        // result data: original [5,9,1] with optionIndexes [2,0,1] becomes [1,5,9].
        AskAwayTurnResultData originalTurnResultData = (AskAwayTurnResultData) result.getResultData();
        int[] originalArray = originalTurnResultData.getResultsArray();
        int[] newArray = new int[optionIndexes.size()];

        for (int i = 0; i < optionIndexes.size(); i++) {
            int j = optionIndexes.get(i);
            newArray[i] = originalArray[j];
        }

        originalTurnResultData.setResultsArray(newArray);

        // Turns the stored local selection from a screen position back into an original index
        // using currentRound.optionIndexes, the reverse of pickResponse: screen "1" with [2,0,1]
        // becomes "0". The stored response object itself is edited.
        AskAwayUserResponseData previousResponse = (AskAwayUserResponseData) currentRound.userResponse;
        if (previousResponse != null && previousResponse.getOptionSelected() != null) {
            int previousIndex = Integer.parseInt(previousResponse.getOptionSelected());
            if (previousIndex > -1) {
                previousResponse.setOptionSelected(currentRound.optionIndexes.get(previousIndex).toString());
            }
        }

        return result;
    }

    @Override
    public void onRoundSubmitted(Integer optionSelectedWithIndex, boolean questionContainsSpecialCharacters) {
        String logMessage = "optionSelectedWithIndex: " + optionSelectedWithIndex + ", currentTurn=" + currentRound;
        // Negative indexes and a missing round return before any state changes, so the round's
        // timer is not cancelled.
        if (optionSelectedWithIndex < 0 || (currentRound == null)) {
            return;
        }

        // The round is marked answered and its timer stopped before the duration is measured and
        // the screen refreshed.
        currentRound.answered = true;
        currentRound.cancelTimer();
        currentRound.refreshGameScreen();

        GameShowQuestion q = (GameShowQuestion) currentRound.question;
        // Response time is elapsed clock time minus the round start, both in milliseconds: started
        // at 12000 and answered at 15500 gives 3500.
        currentRound.durationMs = ElapsedTimeClock.getInstance().getElapsedMillis() - currentRound.startedAtMs;
        String selectedOption = "" + optionSelectedWithIndex;
        // Correctness is decided locally from the question, and the same stored response object is
        // what gets sent and what later reads see.
        boolean isCorrect = q.isCorrectAnswer(optionSelectedWithIndex);
        currentRound.userResponse = new AskAwayUserResponseData(selectedOption, isCorrect);
        gameDelegate2.sendResponseWithData(currentRound.userResponse);
    }


    /**
     * The empty body means another player's correct answer changes nothing in this game.
     */
    @Override
    public void applyCorrectAnswer(String userId, Long pickedUpAt, GameShowUserResponse otherUserResponse, boolean formerQuestionStillActive) {

    }

}
