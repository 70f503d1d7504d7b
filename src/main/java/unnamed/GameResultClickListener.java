/*
 * Routes clicks on a PlaygroundGameResultFragment by id. Id 0 resets ads, id 1 plays again, and
 * ids 2 to 5 each start a game through the companion's throttled launcher.
 */
package unnamed;

import android.view.View;

import app.playground.challenge.PlaygroundGameResultFragment;

public final class GameResultClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public GameResultClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((PlaygroundGameResultFragment) this.target).resetAds();
                return;
            case 1:
                ((PlaygroundGameResultFragment) this.target).playAgain();
                return;
            case 2:
                // The second argument equals the id minus 2, so id 2 passes 0 and id 5 passes 3.
                // The meaning of that value is left to playGameThrottled.
                PlaygroundGameResultFragment.Companion.playGameThrottled((PlaygroundGameResultFragment) this.target, 0);
                return;
            case 3:
                PlaygroundGameResultFragment.Companion.playGameThrottled((PlaygroundGameResultFragment) this.target, 1);
                return;
            case 4:
                PlaygroundGameResultFragment.Companion.playGameThrottled((PlaygroundGameResultFragment) this.target, 2);
                return;
            case 5:
                PlaygroundGameResultFragment.Companion.playGameThrottled((PlaygroundGameResultFragment) this.target, 3);
                return;
            default:
                throw null;
        }
    }
}
