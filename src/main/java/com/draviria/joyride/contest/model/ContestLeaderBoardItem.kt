/*
 * A single leaderboard row pairing a user's id, profile URL and name with optional rank data and a
 * guest flag, which can be passed through a Parcel. writeToParcel writes the fields in a fixed
 * order and CREATOR.createFromParcel reads them back in that same order. The nested
 * LeaderBoardRankData is written inline through its own writeToParcel, so it must be read back
 * through LeaderBoardRankData.CREATOR.
 */
package com.draviria.joyride.contest.model

import android.os.Parcel
import android.os.Parcelable

data class ContestLeaderBoardItem(
    val userId: Long? = null,
    val profileUrl: String? = null,
    val userName: String? = null,
    val lbStats: LeaderBoardRankData? = null,
    val guestUser: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        userId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: run {
            parcel.writeInt(0)
        }
        // writeString accepts null itself, so the two strings need no presence flag.
        parcel.writeString(profileUrl)
        parcel.writeString(userName)
        if (lbStats != null) {
            parcel.writeInt(1)
            // The nested data is written directly after its flag, with no class name, which is why
            // the reader calls LeaderBoardRankData.CREATOR instead of a generic Parcelable read.
            lbStats.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The Boolean is stored as an int and read back as readInt() != 0.
        parcel.writeInt(if (guestUser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContestLeaderBoardItem> {
        override fun createFromParcel(parcel: Parcel): ContestLeaderBoardItem {
            // The arguments are evaluated left to right, so each read matches the write order; for
            // example, a null userId leaves only a 0 flag, and the next read is profileUrl.
            return ContestLeaderBoardItem(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { LeaderBoardRankData.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ContestLeaderBoardItem?> {
            return arrayOfNulls(size)
        }
    }
}
