/*
 * Pairs an optional key total with an optional leaderboard.
 */
package com.draviria.joyride.milenor.model

data class MileNorReserveSpotResponse(
    var totalKeys: Int? = null,
    var mileNorLeaderBoard: BTLeaderBoard? = null
)
