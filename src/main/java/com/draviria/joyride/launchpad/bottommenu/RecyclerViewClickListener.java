/*
 * Callback for a click, giving the clicked view and its position.
 */
package com.draviria.joyride.launchpad.bottommenu;

import android.view.View;

public interface RecyclerViewClickListener {

    void onClick(final View view, final int position);

}
