package com.draviria.joyride.models.gameshow.common

import com.draviria.joyride.models.user.ExtendedUserModel

data class LootState(
    var status: String? = null,
    val keys: Int = 0,
    val winners: List<ExtendedUserModel>? = null
) {
    /**
     * Null when winners is null or empty.
     */
    fun getLootDropWinner(): ExtendedUserModel? = winners?.firstOrNull()
}
