/*
 * Groups a tournament's participant and winner counts with its leaderboard items and selfEntry,
 * either of which may be null.
 */
package com.draviria.joyride.milenor.model

data class BTLeaderBoard(
        var tournamentId: Long,
        var participantsCount : Long,
        var winnersCount: Long,
        var leaderboardItems: List<BTLeaderBoardItem>? = null,
        var selfEntry : BTLeaderBoardItem? = null,
        var rewardsCalculated: Int
)
