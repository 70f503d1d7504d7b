/*
 * Click listener whose onClick ignores every click and changes nothing.
 */
package app.show.listener;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
