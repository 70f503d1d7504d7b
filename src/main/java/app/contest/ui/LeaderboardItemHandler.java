package app.contest.ui;

import com.draviria.joyride.contest.model.ContestLeaderBoardItem;

import kotlin.jvm.functions.Function1;

import y0.Unit;
import y0.n.b.Intrinsics;
import y0.n.b.Lambda;

public final class LeaderboardItemHandler extends Lambda implements Function1 {
    public final ContestDetailsFragment owner;

    public LeaderboardItemHandler(ContestDetailsFragment owner) {
        super(1);
        this.owner = owner;
    }

    public Object invoke(Object p1) {
        ContestLeaderBoardItem item = (ContestLeaderBoardItem)p1;
        // A null item is reported through the helper under the name "it" and throws. Non-null
        // items go to the owner fragment.
        if (item == null) {
            Intrinsics.a("it");
            throw null;
        } else {
            ContestDetailsFragment.onItemClicked(owner, item);
            return Unit.a;
        }
    }
}
