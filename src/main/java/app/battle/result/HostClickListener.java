/*
 * Click listener that opens the host's abandon popup, whichever view was clicked.
 */
package app.battle.result;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final BattleGameFragment host;

    public HostClickListener(BattleGameFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.showAbandonPopup();
    }
}
