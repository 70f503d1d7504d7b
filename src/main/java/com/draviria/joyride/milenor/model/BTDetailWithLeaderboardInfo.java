/*
 * Mutable holder pairing a BTDetail with a BTLeaderBoard, reachable both through public fields and
 * through getters and setters; either field may be null.
 */
package com.draviria.joyride.milenor.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BTDetailWithLeaderboardInfo {
    public BTDetail broadcasterDetail;
    public BTLeaderBoard leaderBoardData;

    public BTDetailWithLeaderboardInfo() {
        // Mask 3 sets both bits, so the no-argument constructor leaves both fields null.
        this(null, null, 3, null);
    }

    public BTDetailWithLeaderboardInfo(BTDetail bTDetail, BTLeaderBoard bTLeaderBoard) {
        this.broadcasterDetail = bTDetail;
        this.leaderBoardData = bTLeaderBoard;
    }

    // Bits set in i replace the matching arguments with null.
    public BTDetailWithLeaderboardInfo(BTDetail bTDetail, BTLeaderBoard bTLeaderBoard, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // The marker argument is never read. With i equal to 1 only the detail is replaced by null
        // and the leaderboard argument is kept.
        this((i & 1) != 0 ? null : bTDetail, (i & 2) != 0 ? null : bTLeaderBoard);
    }

    public final BTDetail getBroadcasterDetail() {
        return this.broadcasterDetail;
    }

    public final BTLeaderBoard getLeaderBoardData() {
        return this.leaderBoardData;
    }

    public final void setBroadcasterDetail(BTDetail bTDetail) {
        this.broadcasterDetail = bTDetail;
    }

    public final void setLeaderBoardData(BTLeaderBoard bTLeaderBoard) {
        this.leaderBoardData = bTLeaderBoard;
    }
}
