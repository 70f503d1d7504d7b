/*
 * Runs on the main handler after a score submission. If the game fragment is visible, it hides the
 * loader and calls notifyGamePlayEnd. Otherwise it only sets resultReady on the fragment.
 */
package app.playground.challenge;

public final class ScoreSubmitRunnable implements Runnable {
    public final ScoreSubmitCallback callback;

    public ScoreSubmitRunnable(ScoreSubmitCallback scoreSubmitCallback) {
        this.callback = scoreSubmitCallback;
    }

    @Override
    public final void run() {
        if (this.callback.presenter.isVisible()) {
            PlaygroundGameFragment.hideLoaderFor(this.callback.presenter);
            this.callback.presenter.notifyGamePlayEnd();
            // Returning here keeps resultReady unchanged when the round was ended directly.
            return;
        }
        this.callback.presenter.resultReady = true;
    }
}
