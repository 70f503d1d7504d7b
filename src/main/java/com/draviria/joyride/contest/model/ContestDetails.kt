/*
 * Holds one contest's details along with its reward tables, entry count, the user's leaderboard
 * stats and the top list, and moves them between Android components as a Parcel. The entry rules
 * come from isSlotFull and isEntryButtonEnable, which read the contest's entry cap and start
 * state. writeToParcel and CREATOR.createFromParcel must keep exactly the same field order,
 * because the Parcel has no field names and is read back strictly in sequence.
 */
package com.draviria.joyride.contest.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ContestDetails(
    var contest: ContestEvent,
    val contestId: Long,
    var rewardDistribution: List<RewardDistribution>? = null,
    var maxRewardDistribution: List<RewardDistribution>? = null,
    val totalEntries: Int? = null,
    val isUserParticipated: Boolean = false,
    val isConcluded: Boolean = false,
    val reward: BigDecimal,
    val userLeaderboardStats: LeaderBoardRankData? = null,
    val topList: List<ContestLeaderBoardItem>? = null,
    val priority: Int? = null,
) : Parcelable {

    /**
     * True means slot is full.
     */
    fun isSlotFull(): Boolean {
        // A null or zero maxEntryCount means there is no cap, so the slot is never full. Otherwise
        // a null totalEntries counts as 0. For example, with a cap of 50 and 50 entries the slot
        // is full, and with 49 entries it is not.
        return (contest.maxEntryCount ?: 0) > 0 && ((totalEntries
            ?: 0) >= (contest.maxEntryCount ?: 0))
    }


    fun isEntryButtonEnable(): Boolean {
        // Entry is allowed only while the contest is not concluded and its event has started.
        if (isConcluded.not()  && contest.isEventStarted()) {
            // when slots are full, only a user who already participated can enter
            if (isSlotFull()) {
                return (isUserParticipated)
            }
            return true
        }
        return false
    }

    /**
     * Each nullable field is written as a 1/0 presence flag and then its value. Lists are written
     * as the flag, then the size, then each element.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The contest is written first and with no presence flag, so it can never be null here.
        contest.writeToParcel(parcel, 0)
        parcel.writeLong(contestId)
        if (rewardDistribution != null) {
            parcel.writeInt(1)
            parcel.writeInt(rewardDistribution!!.size)
            for (i in rewardDistribution!!) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (maxRewardDistribution != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxRewardDistribution!!.size)
            for (i in maxRewardDistribution!!) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (totalEntries != null) {
            parcel.writeInt(1)
            parcel.writeInt(totalEntries)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isUserParticipated) 1 else 0)
        parcel.writeInt(if (isConcluded) 1 else 0)
        // The reward goes through Java serialization and is cast back to BigDecimal when read.
        parcel.writeSerializable(reward)
        if (userLeaderboardStats != null) {
            parcel.writeInt(1)
            userLeaderboardStats.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (topList != null) {
            parcel.writeInt(1)
            parcel.writeInt(topList.size)
            for (i in topList) {
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (priority != null) {
            parcel.writeInt(1)
            parcel.writeInt(priority)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContestDetails> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so these reads run top
         * to bottom and mirror the write order. For example, a rewardDistribution of 3 items reads
         * 1, then 3, then three records. A null rewardDistribution reads only 0.
         */
        override fun createFromParcel(parcel: Parcel): ContestDetails {
            return ContestDetails(
                contest = ContestEvent.CREATOR.createFromParcel(parcel),
                contestId = parcel.readLong(),
                rewardDistribution = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { RewardDistribution.CREATOR.createFromParcel(parcel) } else null,
                maxRewardDistribution = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { RewardDistribution.CREATOR.createFromParcel(parcel) } else null,
                totalEntries = if (parcel.readInt() != 0) parcel.readInt() else null,
                isUserParticipated = parcel.readInt() != 0,
                isConcluded = parcel.readInt() != 0,
                reward = (parcel.readSerializable() as BigDecimal),
                userLeaderboardStats = if (parcel.readInt() != 0) LeaderBoardRankData.CREATOR.createFromParcel(parcel) else null,
                topList = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { ContestLeaderBoardItem.CREATOR.createFromParcel(parcel) } else null,
                priority = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * This gives the typed empty array that Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<ContestDetails?> {
            return arrayOfNulls(size)
        }
    }

}
