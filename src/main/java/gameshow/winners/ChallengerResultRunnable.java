/*
 * Shows the challenger's result on the winners screen. It collects the winner entries from the
 * model and finds the one whose user id matches the challenger. It then makes the winners views
 * visible, passes them that entry with the challenger's profile and the show's currency, and sends
 * a winning message.
 */
package gameshow.winners;

import android.view.View;

import com.draviria.joyride.game.gameshow.common.model.GameWinnerModel;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.ArrayList;
import java.util.List;

import app.gameshow.host.GameShowSession;

public class ChallengerResultRunnable implements Runnable {

    public final WinnersPresenter view;
    public final GameWinnerModel winnerModel;
    public final ExtendedUserModel challengerUser;
    public final GameShowSession gameScreen;

    public ChallengerResultRunnable(WinnersPresenter winnersPresenter, GameWinnerModel winnerModel, ExtendedUserModel extendedUserModel, GameShowSession gameShowSession) {
        super();
        this.view = winnersPresenter;
        this.winnerModel = winnerModel;
        this.challengerUser = extendedUserModel;
        this.gameScreen = gameShowSession;
    }

    @Override
    public void run() {
        final List<PrizeEntry> winners = new ArrayList<PrizeEntry>();
        view.collectWinners(winners, winnerModel);
        final long userId = challengerUser.getUserId();
        // This stays null when the challenger is not among the winners, and showChallengers is
        // still called with the null.
        PrizeEntry winner = null;

        for (final PrizeEntry entry : winners) {
            // The first matching entry is used; later entries with the same id are ignored.
            if (entry.userId == userId) {
                winner = entry;
                break;
            }
        }

        view.winnersView.setVisibility(View.VISIBLE);
        view.container.setVisibility(View.VISIBLE);

        view.winnersView.showChallengers(winner, challengerUser.getProfileUrl(), challengerUser.getUserName(), gameScreen.gameShowInfo.isChallengerInfluencerShow(), gameScreen.gameShowInfo.getCurrencyCode());

        view.showInfo.sendWinningMessage(challengerUser);

    }

}
