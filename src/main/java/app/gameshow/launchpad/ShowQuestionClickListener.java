/*
 * Click handler for the Show Question button. It clears the screen's pending exit request, then
 * asks the bonus popup controller to show the question.
 */
package app.gameshow.launchpad;

import android.view.View;

public class ShowQuestionClickListener implements View.OnClickListener {

    public final GameShowFragment gameScreen;

    public ShowQuestionClickListener(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void onClick(View view) {
        gameScreen.exitRequested = false;
        gameScreen.bonusPopupController.showQuestion();
    }
}
