/*
 * A Runnable posted for state 10 that shows the presenter's bars and hides its answer bar,
 * resetting the progress bars both before and after. It also logs the moderator id.
 */
package app.headshot.game.view;

import app.util.Utils;

public class HeadshotPresenterUpdate implements Runnable {
    public final HeadshotPresenter presenter;

    public HeadshotPresenterUpdate(HeadshotPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void run() {
        presenter.resetProgressBars();
        Utils.logBuilderWithLevel(Utils.newBuilderString("MOD id ")
                , HeadshotPresenter.viewModelOf(presenter).getGameModel().moderatorUserId, 4, "");
        presenter.showBars();
        presenter.hideAnswerBar();
        presenter.resetProgressBars();
    }
}
