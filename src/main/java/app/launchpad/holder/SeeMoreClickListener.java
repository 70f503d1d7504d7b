/*
 * Click handler for a see-more row. It pulses the anchor view it was built with, not the clicked
 * view passed in, then asks the cell delegate, if there is one, to show more community users.
 */
package app.launchpad.holder;

import android.view.View;

import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

import app.battle.analytics.JoyrideUtils;

public final class SeeMoreClickListener implements View.OnClickListener {

    public final View anchorView;
    public final LaunchpadCellDelegate cellDelegate;

    public SeeMoreClickListener(View view, LaunchpadCellDelegate cellDelegate) {
        this.anchorView = view;
        this.cellDelegate = cellDelegate;
    }

    @Override
    public final void onClick (View view) {
        JoyrideUtils.playPulseTextAnimation(this.anchorView, null, 200);
        LaunchpadCellDelegate delegate = cellDelegate;
        if (delegate != null) {
            delegate.onViewMoreCommunityUser();
        }
    }
}
