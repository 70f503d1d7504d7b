/*
 * Holds one leaderboard row with a user's id, optional profile URL and name, their stats and a
 * guest flag, and moves it through a Parcel.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable

data class PlaygroundLeaderboardItem(val userId: Long, val profileUrl: String? = null,
                                     val userName: String? = null,
                                     val lbStats: UserLeaderboardStats, var guestUser: Boolean)
  : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(userId)
    parcel.writeString(profileUrl)
    parcel.writeString(userName)
    // The stats are written inline by their own writeToParcel and read back by
    // UserLeaderboardStats.CREATOR in the same slot.
    lbStats.writeToParcel(parcel, 0)
    // The guest flag is written as 1 or 0, and any nonzero Int reads back as true.
    parcel.writeInt(if (guestUser) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PlaygroundLeaderboardItem> {
    override fun createFromParcel(parcel: Parcel): PlaygroundLeaderboardItem {
      return PlaygroundLeaderboardItem(
          parcel.readLong(),
          parcel.readString(),
          parcel.readString(),
          UserLeaderboardStats.CREATOR.createFromParcel(parcel) as UserLeaderboardStats,
          parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<PlaygroundLeaderboardItem?> {
      return arrayOfNulls(size)
    }
  }
}
