/*
 * One-argument callback bound to a ContestDetailsFragment; it passes each leaderboard item it
 * receives to showUserProfile and returns Unit.
 */
package app.contest.ui;

import com.draviria.joyride.contest.model.ContestLeaderBoardItem;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LeaderboardItemHandler extends Lambda implements Function1 {
    public final ContestDetailsFragment owner;

    public LeaderboardItemHandler(ContestDetailsFragment owner) {
        super(1);
        this.owner = owner;
    }

    public Object invoke(Object p1) {
        ContestLeaderBoardItem item = (ContestLeaderBoardItem)p1;
        // A null item fails the Kotlin non-null parameter check, which throws, so showUserProfile
        // never receives null.
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        } else {
            owner.showUserProfile(item);
            return Unit.INSTANCE;
        }
    }
}
