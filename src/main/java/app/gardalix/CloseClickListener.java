/*
 * Click listener that runs GardaLixFragment.performClose for its fragment, closing any open search
 * and dismissing the dialog.
 */
package app.gardalix;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final GardaLixFragment fragment;

    @Override
    public final void onClick(View view) {
        GardaLixFragment.performClose(this.fragment);
    }

    public CloseClickListener(GardaLixFragment gardaLixFragment) {
        this.fragment = gardaLixFragment;
    }
}
