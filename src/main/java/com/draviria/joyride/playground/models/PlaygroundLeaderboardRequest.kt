/*
 * Pairs a game id with a list of user id strings and can be sent through a Parcel.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable

data class PlaygroundLeaderboardRequest(val gameId: String,val userIds: List<String>)
  : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(gameId)
    parcel.writeStringList(userIds)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<PlaygroundLeaderboardRequest> {
    override fun createFromParcel(parcel: Parcel): PlaygroundLeaderboardRequest {
      // Both fields are non-null, so a null read from the Parcel throws NullPointerException
      // instead of building a request.
      return PlaygroundLeaderboardRequest(
          parcel.readString()!!,
          parcel.createStringArrayList()!!)
    }

    override fun newArray(size: Int): Array<PlaygroundLeaderboardRequest?> {
      return arrayOfNulls(size)
    }
  }
}
