/*
 * Holds display text, reward settings and entry requirements for a tournament, and derives its
 * timing state from the inherited start and end times compared against the server clock. Each time
 * check reads the server time anew, so results can change between calls and nothing is cached.
 */
package com.draviria.joyride.milenor.model

import android.text.TextUtils
import app.support.AppUtils
import com.draviria.joyride.milenor.model.enums.EventStatus
import com.draviria.joyride.models.Event

data class BTDetail(

        var tournamentId : Long,
        val notStartedTitle : String? = null,
        val concludedTitle : String? = null,
        val rewardDistribution : List<Int>? = null,
        val concludedSubtitle1 : String? = null,
        val prizeType : String? = null,
        val startedSubtitle : String? = null,
        val entryKeyRequirement : Int? = null,
        val concludedWithRewardsTitle : String? = null,
        val rewardDistributionTemplateText : String? = null,
        val concludedWithRewardsSubtitle : String? = null,
        val prizeAmount : Int? = 0,
        val notStartedSubtitle : String? = null,
        val concludedTitle1 : String? = null,
        val startedTitle : String? = null,
        val concludedWithRewardsTitleForParticipant : String? = null,
        val concludedSubtitle : String? = null,
        val rulesText : String? = null,
        val broadcasterTier : List<Int>? = null,
        var status : EventStatus = EventStatus.notExist,

): Event(){

        // Falls back to the numeric id when no string id is set
        val tournamentStringId: String = ""
                get() {
                        return if (TextUtils.isEmpty(field)) tournamentId.toString() else field
                }

        /**
         * Counts as concluded only strictly after endTime, so at exactly endTime the tournament
         * still counts as running.
         */
        fun tournamentConcluded(): Boolean {
                val now = AppUtils.getServerTimeMillis()
                return now > endTime
        }

        val remainingTimetoEnd: Long
                get() {
                        val now = AppUtils.getServerTimeMillis()
                        // Clamped so that a finished tournament reports 0 rather than a negative
                        // value: with endTime 10000, now 12000 gives 0 and now 7000 gives 3000.
                        if (endTime > now)
                                return endTime - now
                        return 0
                }

        /**
         * The window is widened on both sides by the extra margins: with startTime 1000,
         * extraTimeBeforeStart 200, endTime 5000 and extraTimeAfterEnd 300, the event is visible
         * from 800 up to but not including 5300.
         */
        val isEventVisibleOnLp: Boolean
                get() = AppUtils.getServerTimeMillis() >= startTime - extraTimeBeforeStart && AppUtils.getServerTimeMillis() < endTime + extraTimeAfterEnd

        val isTournamentStarted: Boolean
                get() = AppUtils.getServerTimeMillis() >= startTime

        val dataForBI: String
                get() = ""


}
