/*
 * Click handler for a follower row's action button. It moves the holder's state on, redraws the
 * button, and reports the change for the bound user through the holder's callback.
 */
package k.a.a.g1.friendviews;

import android.view.View;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;

import com.draviria.joyride.models.user.User;

public final class FollowButtonClickListener implements View.OnClickListener {
    public final FollowStatusViewHolder holder;
    public final User user;

    public FollowButtonClickListener(FollowStatusViewHolder followStatusViewHolder, User user) {
        this.holder = followStatusViewHolder;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        FollowStatusViewHolder followStatusViewHolder = this.holder;
        int state = followStatusViewHolder.state;
        int stateUnfollow = followStatusViewHolder.stateUnfollow;
        boolean canAdd = true;
        // The state flips before the callback fires. An Unfollow tap puts the button back to
        // Follow and reports Unfollow; a Follow tap shows Unfollow and reports Follow.
        if (state == stateUnfollow) {
            followStatusViewHolder.state = followStatusViewHolder.stateFollow;
            followStatusViewHolder.updateButton();
            followStatusViewHolder.callback.onFollowStatusChange(this.user, LaunchPadAction.Unfollow);
        } else if (state == followStatusViewHolder.stateFollow) {
            followStatusViewHolder.state = stateUnfollow;
            followStatusViewHolder.updateButton();
            followStatusViewHolder.callback.onFollowStatusChange(this.user, LaunchPadAction.Follow);
        } else if (state != followStatusViewHolder.stateAdd) {
            return;
        } else {
            // In the add state, a tap while a request is pending is ignored. So
            // onAddCommunityUsers runs at most once until bind clears pending.
            if (followStatusViewHolder.pending) {
                canAdd = false;
            }
            if (canAdd) {
                followStatusViewHolder.pending = true;
                JoyrideUtils.playBounceAnimation(view);
                followStatusViewHolder.updateButton();
                followStatusViewHolder.callback.onAddCommunityUsers(this.user);
            }
        }
    }
}
