/*
 * Carries a battle game's setup and makes it Parcelable. Each nullable Int is written as a flag (1
 * or 0), followed by the value only when it is present. Each list is written as a flag, then its
 * size, then its elements. The Parcel constructor must read these in exactly the order that
 * writeToParcel writes them.
 */
package com.draviria.joyride.battle.model

import android.os.Parcel
import android.os.Parcelable

data class BattleGameData(
    val genre: String,
    var duration: Int? = null,
    var roundCount: Int? = null,
    var playerCountPreferences: List<Int>? = null,
    var gameVariantId: String? = "",
    var supportedPlayerCounts: List<Int>? = null,
    var maxRankForWinner: Int? = 1
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // Counts size down to zero while reading that many ints. A list written as 1,2,5,6
            // comes back as [5,6], with order and duplicates kept.
            var size = parcel.readInt()
            ArrayList<Int>(size).apply {
                while (size != 0) {
                    add(parcel.readInt())
                    size -= 1
                }
            }
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            var size = parcel.readInt()
            ArrayList<Int>(size).apply {
                while (size != 0) {
                    add(parcel.readInt())
                    size -= 1
                }
            }
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        },
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(genre)
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        } else {
            parcel.writeInt(0)
        }
        if (roundCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(roundCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (playerCountPreferences != null) {
            parcel.writeInt(1)
            parcel.writeInt(playerCountPreferences!!.size)
            for (pcp in playerCountPreferences!!) {
                parcel.writeInt(pcp)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(gameVariantId)
        if (supportedPlayerCounts != null) {
            parcel.writeInt(1)
            parcel.writeInt(supportedPlayerCounts!!.size)
            for (pcp in supportedPlayerCounts!!) {
                parcel.writeInt(pcp)
            }
        } else {
            parcel.writeInt(0)
        }
        if (maxRankForWinner != null) {
            parcel.writeInt(1)
            parcel.writeInt(maxRankForWinner!!)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BattleGameData> {
        override fun createFromParcel(parcel: Parcel): BattleGameData {
            return BattleGameData(parcel)
        }

        override fun newArray(size: Int): Array<BattleGameData?> {
            return arrayOfNulls(size)
        }
    }
}
