/*
 * Runs one step of the winner announcement. Unless winners are still pending, it reveals the
 * winners views and announces the given rank. It then resolves the challenger and, for a positive
 * rank, schedules the challenger result three seconds later.
 */
package gameshow.winners;

import android.view.View;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.game.gameshow.common.model.social.TeamPlayer;
import com.draviria.joyride.models.gameshow.common.WinnerFlowModel;
import com.draviria.joyride.models.user.ExtendedUserModel;

import app.gameshow.host.GameShowSession;

public class WinnerDisplayRunnable implements Runnable {

    public final WinnersPresenter view;
    public final int rank;
    public final WinnerFlowModel flowModel;
    public final GameShowSession gameScreen;


    public WinnerDisplayRunnable(WinnersPresenter winnersPresenter, int rank, WinnerFlowModel winnerFlowModel, GameShowSession gameShowSession) {
        super();
        this.view = winnersPresenter;
        this.rank = rank;
        this.flowModel = winnerFlowModel;
        this.gameScreen = gameShowSession;
    }



    @Override
    public void run() {

        if (!view.winnersPending) {
            view.winnersView.setVisibility(View.VISIBLE);
            view.container.setVisibility(View.VISIBLE);
            view.winnersView.showAnnouncement(rank);
        }

        ExtendedUserModel challengerUser = flowModel.getChallengerUserModel();
        GameWinnerModel challengerResult = flowModel.getChallengerWinnerModel();

        // A missing challenger user is rebuilt from the first player on the challenger result's
        // team, copying only the id, profile URL and name.
        if (challengerUser == null && challengerResult != null) {
            challengerUser = new ExtendedUserModel();
            // The team must have at least one player; with an empty list, get(0) throws.
            final TeamPlayer challenger = challengerResult.getTeam().getTeamPlayers().get(0);
            challengerUser.setUserId(challenger.getUserId());
            challengerUser.setProfileUrl(challenger.getProfileUrl());
            challengerUser.setUserName(challenger.getUserName());
        }


        // Nothing is scheduled when neither source gives a challenger or when rank is 0 or below.
        // challengerResult can still be null here if the flow model supplied the user directly.
        if (challengerUser != null && rank > 0) {
            view.handler.postDelayed(new ChallengerResultRunnable(view, challengerResult, challengerUser,gameScreen), 3000);
        }



    }

}
