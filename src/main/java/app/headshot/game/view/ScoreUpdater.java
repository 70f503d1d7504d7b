/*
 * Runnable that prepares the presenter for a turn: it hides the answer bar and info, resets the
 * progress bars, starts the time bar from the game model's roundTimeLeft, and shows the turn
 * intro.
 */
package app.headshot.game.view;

public class ScoreUpdater implements Runnable {
    public final HeadshotPresenter lobbyView;

    public ScoreUpdater(HeadshotPresenter lobbyView) {
        this.lobbyView = lobbyView;
    }

    @Override
    public void run() {
        lobbyView.hideAnswerBar();
        lobbyView.hideInfo();
        // Bars are reset before the time bar is animated, so the animation starts from the reset
        // state.
        lobbyView.resetProgressBars();
        lobbyView.animateTimeBar((double) HeadshotPresenter.viewModelOf(lobbyView).getGameModel().roundTimeLeft);
        // The intro flag is true only for the guesser.
        if (HeadshotPresenter.viewModelOf(lobbyView).getGameModel().isGuesser()) {
            lobbyView.showTurnIntro(true);
        } else {
            lobbyView.showTurnIntro(false);
        }
    }
}
