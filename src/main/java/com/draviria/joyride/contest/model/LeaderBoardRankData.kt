/*
 * Holds a user's high score, rank and reward in a form that can go into a Parcel, either on its
 * own or nested inside ContestLeaderBoardItem. The two Ints use the flag-then-value layout. The
 * BigDecimal reward goes through Java serialization.
 */
package com.draviria.joyride.contest.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class LeaderBoardRankData(
    val highScore: Int? = null,
    val rank: Int? = null,
    val reward: BigDecimal? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        highScore?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        rank?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        // writeSerializable accepts null and BigDecimal is Serializable, so reward needs no
        // separate presence flag.
        parcel.writeSerializable(reward)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaderBoardRankData> {
        override fun createFromParcel(parcel: Parcel): LeaderBoardRankData {
            // The reads mirror writeToParcel: a flag and an optional int for highScore, the same
            // for rank, then reward. The cast to BigDecimal? lets a null reward survive the round
            // trip.
            return LeaderBoardRankData(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readSerializable() as BigDecimal?)
        }

        override fun newArray(size: Int): Array<LeaderBoardRankData?> {
            return arrayOfNulls(size)
        }
    }
}
