/*
 * Handles two clicks on a MatchMakingFragment. Id 0 cancels matchmaking, and id 1 hides the match
 * error group and then retries.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import app.ViewIds;
import app.battle.result.MatchMakingFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MatchErrorClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    public MatchErrorClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((MatchMakingFragment) this.target).cancelMatch();
                return;
            case 1:
                // The view is looked up by id in the fragment's view cache and cast to Group, so a
                // view of another type stored there throws ClassCastException.
                Group group = (Group) ((MatchMakingFragment) this.target).findCachedView(ViewIds.match_error_view);
                Intrinsics.checkNotNullExpressionValue(group, "match_error_view");
                // The error group is hidden before the retry starts, and a missing
                // group throws at the check above.
                group.setVisibility(View.GONE);
                ((MatchMakingFragment) this.target).retryMatchMaking();
                return;
            default:
                throw null;
        }
    }
}
