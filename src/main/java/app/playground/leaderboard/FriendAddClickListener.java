/*
 * Handles a tap on a challenge row's add-friend button. Through the owning ChallengeAdapter's
 * ThrottledAction, it sends the challenger's profile and true to the adapter's sendFriendRequest
 * callback. FriendAddAction reads the challenge captured when the row was bound, so the request
 * targets the user shown at bind time, and a null fromUser throws when the action runs.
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

public final class FriendAddClickListener implements View.OnClickListener {
    public final ChallengeAdapter.ChallengeViewHolder viewHolder;
    public final LPChallengeData challenge;

    @Override
    public final void onClick(View v) {
        viewHolder.adapter.throttle.runIfElapsed(new FriendAddClickListener.FriendAddAction());
    }

    public FriendAddClickListener(ChallengeAdapter.ChallengeViewHolder viewHolder, LPChallengeData challenge) {
        this.viewHolder = viewHolder;
        this.challenge = challenge;
    }

    final class FriendAddAction extends Lambda implements Function0 {
        FriendAddAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            Function2<UserPublicProfile, Boolean, Unit> function2 = (FriendAddClickListener.this.viewHolder).adapter.sendFriendRequest;
            UserPublicProfile fromUser = (FriendAddClickListener.this.challenge).getChallenge().fromUser;
            Intrinsics.checkExpressionValueIsNotNull(fromUser, "challenge.challenge.fromUser");
            // true marks the add button; ProfileClickListener passes false to the same callback
            // for an avatar tap.
            function2.invoke(fromUser, true);
            return Unit.INSTANCE;
        }
    }

}
