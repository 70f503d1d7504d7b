/*
 * Cancels the fragment's challenge on click by calling onCancelChallenge; the clicked view is not
 * used.
 */
package app.battle.result;

import android.view.View;

public final class FindOpponentClickListener implements View.OnClickListener {
    public final BattleResultFragment fragment;

    public FindOpponentClickListener(BattleResultFragment battleResultFragment) {
        this.fragment = battleResultFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onCancelChallenge();
    }
}
