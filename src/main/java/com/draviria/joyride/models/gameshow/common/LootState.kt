package com.draviria.joyride.models.gameshow.common

import com.draviria.joyride.models.user.ExtendedUserModel

data class LootState(
    var status: String? = null,
    val keys: Int = 0,
    val winners: List<ExtendedUserModel>? = null
) {
    /**
     * Null only when winners is null; an empty list makes get(0) throw.
     */
    fun getLootDropWinner(): ExtendedUserModel? = winners?.get(0)
}
