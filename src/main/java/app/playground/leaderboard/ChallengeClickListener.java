/*
 * Handles a tap on a challenge row's bottom layout by passing the challenge's game and the
 * challenge itself to the owning ChallengeAdapter's createClickListener. The click does not invoke
 * the callback directly; it wraps the call in ChallengeAction and hands that to the adapter's
 * ThrottledAction. The game must be non-null when the action runs, or the Intrinsics check throws.
 */
package app.playground.leaderboard;

import android.view.View;

import com.draviria.joyride.playground.models.LPChallengeData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChallengeClickListener implements View.OnClickListener {
    public final ChallengeAdapter.ChallengeViewHolder viewHolder;
    public final LPChallengeData challenge;

    @Override
    public final void onClick(View v) {
        // A new action is built on each click. It reads the holder and challenge captured when the
        // row was bound.
        viewHolder.adapter.throttle.runIfElapsed(new ChallengeClickListener.ChallengeAction());
    }

    public ChallengeClickListener(ChallengeAdapter.ChallengeViewHolder viewHolder, LPChallengeData challenge) {
        this.viewHolder = viewHolder;
        this.challenge = challenge;
    }

    final class ChallengeAction extends Lambda implements Function0 {
        ChallengeAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            Function2<PlaygroundGame, LPChallengeData, Unit> function2 = (ChallengeClickListener.this.viewHolder).adapter.createClickListener;
            PlaygroundGame game = (ChallengeClickListener.this.challenge).getGame();
            // Unlike the image binding in ChallengeAdapter, which skips a null game, this path
            // requires one.
            Intrinsics.checkExpressionValueIsNotNull(game, "challenge.game");
            function2.invoke(game, ChallengeClickListener.this.challenge);
            return Unit.INSTANCE;
        }
    }

}
