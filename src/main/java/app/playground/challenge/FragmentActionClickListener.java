/*
 * A click handler that sends every click on its view to the game fragment's onBackPressed, so the
 * button acts like the back key.
 */
package app.playground.challenge;

import android.view.View;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final PlaygroundGameFragment presenter;

    public FragmentActionClickListener(PlaygroundGameFragment playgroundGameFragment) {
        this.presenter = playgroundGameFragment;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.onBackPressed();
    }
}
