/*
 * Runnable that resets the presenter's hint area by clearing warnings and hiding the answer bar
 * and info, then fills the message text according to the player's role.
 */
package app.headshot.game.view;

public class HintTextUpdater implements Runnable {
    public final HeadshotPresenter lobbyView;

    public HintTextUpdater(HeadshotPresenter lobbyView) {
        this.lobbyView = lobbyView;
    }

    @Override
    public void run() {
        HeadshotPresenter.clearWarnings(lobbyView);
        lobbyView.hideAnswerBar();
        lobbyView.hideInfo();
        // Guessers get the fixed instruction and every other player gets the target word, so only
        // non-guessers are shown the word.
        if (HeadshotPresenter.viewModelOf(lobbyView).getGameModel().isGuesser()) {
            lobbyView.messageText.setText("Guess who you are by getting hints from everyone else");
        } else {
            lobbyView.messageText.setText(lobbyView.viewModel.getGameModel().getTargetWord());
        }
    }
}
