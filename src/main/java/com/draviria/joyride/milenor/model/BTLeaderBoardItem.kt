package com.draviria.joyride.milenor.model

import com.draviria.joyride.milenor.model.enums.LeaderBoardItemType
import com.draviria.joyride.models.UserProfileData
import app.quest.UserService
import java.math.BigDecimal

data class BTLeaderBoardItem(

    var userId: Long? = null,
    var keys : Long? = null,
    var amountWon : BigDecimal? = null,
    var rank : Long? = null,
    var leaderboardItemType: LeaderBoardItemType = LeaderBoardItemType.NORMAL_LEADERBOARD_ITEM
) {
    // When no profile was set and this row belongs to the signed-in user, a fresh one is built from that user
    var userProfileData : UserProfileData? = null
        get() {
            var p = field
            // The built profile is never stored in the field, so each read for the signed-in user
            // without a profile creates and initialises a new instance.
            if (field == null && userId == UserService.getInstance().retrieveUser().userId)
            {
                p = UserProfileData()
                p.initWithUser()
            }
            return p
        }
        set(value) { field = value }
}
