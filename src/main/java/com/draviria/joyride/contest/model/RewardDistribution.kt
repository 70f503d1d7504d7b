/*
 * Describes a reward band: optional min and max Ints plus a required, mutable BigDecimal value. It
 * can go into a Parcel using the same layout as LeaderBoardRankData.
 */
package com.draviria.joyride.contest.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class RewardDistribution(
    val min: Int? = null,
    val max: Int? = null,
    var value: BigDecimal
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        min?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        max?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: run { parcel.writeInt(0) }
        // value is non-null, so a serialized BigDecimal is always written here.
        parcel.writeSerializable(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardDistribution> {
        override fun createFromParcel(parcel: Parcel): RewardDistribution {
            // The reads follow the write order. For example, min=1 and max=null are written as the
            // ints 1, 1, 0 and then the value, so they read back as 1 and null.
            return RewardDistribution(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readSerializable() as BigDecimal)
        }

        override fun newArray(size: Int): Array<RewardDistribution?> {
            return arrayOfNulls(size)
        }
    }
}
