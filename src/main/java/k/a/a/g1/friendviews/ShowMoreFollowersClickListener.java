/*
 * Click handler that ignores the clicked view and forwards each tap to the showMoreFollowers
 * method of the delegate given at construction.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;

public final class ShowMoreFollowersClickListener implements View.OnClickListener {
    public final OnActionClickDelegate delegate;

    public ShowMoreFollowersClickListener(OnActionClickDelegate onActionClickDelegate) {
        this.delegate = onActionClickDelegate;
    }

    @Override
    public final void onClick(View view) {
        this.delegate.showMoreFollowers();
    }
}
