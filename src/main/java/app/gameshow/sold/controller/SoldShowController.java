/*
 * Session controller for an automated show in which players submit a price rather than pick an
 * option. The view calls submitPrice when time runs out, which marks the current round answered,
 * stores the price with the freeze flag and sends them. Most per-round hooks here do nothing, and
 * bonus mode is always off.
 */
package app.gameshow.sold.controller;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.social.Team;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponse;
import com.draviria.joyride.models.gameshow.sold.SoldUserResponseData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.host.CutOffScoreRound;
import app.quest.UserManager;

public class SoldShowController extends CutOffScoreRound {

    public SoldShowController() {
        gameType = GameType.GameShowSold;
    }

    @Override
    public boolean isAutomatedShow() {
        return true;
    }

    @Override
    public Team buildTeam() {
        // As in QuizzoController, only the current user joins the team; the session user count
        // only sets the social call size.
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
    public boolean canAdvance(int timer) {
        // Advances while the index is below questionCount: with 5 questions, 0 to 4 give true and
        // 5 gives false.
        return timer < questionCount;
    }



    @Override
    public String getWaitingLabel(int timer) {
        return "";
    }

    @Override
    public String getQuestionTitle(int timer) {
        String retValue = "Show Product";
        // Index 0 keeps "Show Product", and later indexes use the string resource with a 1-based
        // number, so index 2 shows question 3. Any failure reading the resource also leaves "Show
        // Product".
        if(timer > 0) {
            try {
                retValue = JoyrideApplication.instance.getResources().getString(R.string.sold_show_question_btn_text, timer + 1);
            } catch (Exception e) {

            }
        }
        return retValue;
    }

    @Override
    public void onQuestionChanged(int questionNumber) {
        gameDelegate2.onTimerTickWithRemainingTime(questionNumber);
    }

    @Override
    public void onFinishRound() {

    }

    @Override
    public void onTimeUp(int timer) {

    }

    @Override
    public void onRoundSubmitted(Integer result, boolean fastestSubmitter) {
    }

    public void submitPrice(float price, boolean freezeUsed) {
        // Negative prices are dropped, and nothing is sent when no round is active.
        if(price <0)
            return;
        if(this.currentRound != null) {
            currentRound.answered = true;
            SoldUserResponseData sodRound = new SoldUserResponseData(price, freezeUsed);
            this.currentRound.userResponse = sodRound;
            gameDelegate2.sendResponseWithData(sodRound);
        }
    }

    @Override
    public void onUserResponse(String key, Long time, GameShowUserResponse response, boolean flag) {
    }

    @Override
    public void onRoundStart2() {
    }

    @Override
    public boolean isBonusMode() {
        return false;
    }

}
