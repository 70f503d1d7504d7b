/*
 * Parcels a user's leaderboard high score and rank as two ints, which createFromParcel reads back
 * by position.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable

data class UserLeaderboardStats(
    val highScore: Int,
    val rank: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(highScore)
        parcel.writeInt(rank)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserLeaderboardStats> {
        /**
         * The first int becomes highScore and the second becomes rank. Since both are plain ints,
         * swapping the write order or the read order would silently exchange the two values.
         */
        override fun createFromParcel(parcel: Parcel): UserLeaderboardStats {
            return UserLeaderboardStats(
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserLeaderboardStats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserLeaderboardStats> = Creator()
    }
}
