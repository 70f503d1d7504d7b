/*
 * On click, shows the code keyboard first and then cancels matchmaking on the host fragment.
 */
package app.solberio.ui;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final GarreVoCreateFragment host;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        GarreVoCreateFragment.showCodeKeyboard(this.host);
        this.host.cancelMatchmaking();
    }

    public ResetClickListener(GarreVoCreateFragment garreVoCreateFragment) {
        this.host = garreVoCreateFragment;
    }
}
