/*
 * Routes taps on the back button to the fragment's dismiss path, which also sends the "Closed"
 * analytics event.
 */
package app.invite.contacts;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final KeyWallFragment fragment;

    public BackClickListener(KeyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        KeyWallFragment.access$dismissWithAnalytics(this.fragment);
    }
}
