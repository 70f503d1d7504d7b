/*
 * Handles a tap on the challenger's avatar in a challenge row. Through the owning
 * ChallengeAdapter's ThrottledAction, it passes the challenger's profile and false to the
 * adapter's sendFriendRequest callback. FriendAddClickListener passes true to the same callback,
 * so the boolean is what tells an avatar tap from an add-button tap.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.playground.models.LPChallengeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileClickListener implements View.OnClickListener {
    public final ChallengeAdapter.ChallengeViewHolder viewHolder;
    public final LPChallengeData challenge;

    @Override
    public final void onClick(View v) {
        viewHolder.adapter.throttle.runIfElapsed(new ProfileClickListener.ProfileAction());
    }

    public ProfileClickListener(ChallengeAdapter.ChallengeViewHolder viewHolder, LPChallengeData challenge) {
        this.viewHolder = viewHolder;
        this.challenge = challenge;
    }

    final class ProfileAction extends Lambda implements Function0 {
        ProfileAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            Function2<UserPublicProfile, Boolean, Unit> function2 = (ProfileClickListener.this.viewHolder).adapter.sendFriendRequest;
            UserPublicProfile fromUser = (ProfileClickListener.this.challenge).getChallenge().fromUser;
            // fromUser must be non-null when the action runs, or the check throws.
            Intrinsics.checkExpressionValueIsNotNull(fromUser, "challenge.challenge.fromUser");
            function2.invoke(fromUser, false);
            return Unit.INSTANCE;
        }
    }
}
