/*
 * Parcels a leaderboard response made of two item lists, topItems and userItems. writeToParcel
 * writes each list as a count followed by each item's own fields. Creator.createFromParcel reads
 * the counts and items back in the same order, top list first.
 */
package com.draviria.joyride.playground.models

import android.os.Parcel
import android.os.Parcelable

data class PlaygroundLeaderboardResponse(
    val topItems: List<PlaygroundLeaderboardItem>,
    val userItems: List<PlaygroundLeaderboardItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each list is written as its size followed by the items, without per-item markers
        parcel.writeInt(topItems.size)
        for (item in topItems) {
            // The item writes its fields straight into this parcel with no class name, so the
            // reader must rebuild it through PlaygroundLeaderboardItem.CREATOR rather than
            // readParcelable.
            item.writeToParcel(parcel, 0)
        }
        parcel.writeInt(userItems.size)
        for (item in userItems) {
            item.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<PlaygroundLeaderboardResponse> {
        override fun createFromParcel(parcel: Parcel): PlaygroundLeaderboardResponse {
            val topSize = parcel.readInt()
            // Example: a parcel holding 2, item, item, 0 yields two top items and an empty
            // userItems list; the size only presizes the ArrayList.
            val topItems = ArrayList<PlaygroundLeaderboardItem>(topSize)
            for (i in 0 until topSize) {
                topItems.add(PlaygroundLeaderboardItem.CREATOR.createFromParcel(parcel) as PlaygroundLeaderboardItem)
            }
            val userSize = parcel.readInt()
            val userItems = ArrayList<PlaygroundLeaderboardItem>(userSize)
            for (i in 0 until userSize) {
                userItems.add(PlaygroundLeaderboardItem.CREATOR.createFromParcel(parcel) as PlaygroundLeaderboardItem)
            }
            return PlaygroundLeaderboardResponse(topItems, userItems)
        }

        override fun newArray(size: Int): Array<PlaygroundLeaderboardResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaygroundLeaderboardResponse> = Creator()
    }
}
