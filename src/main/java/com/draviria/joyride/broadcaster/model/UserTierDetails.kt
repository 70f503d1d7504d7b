/*
 * Holds a broadcaster's tier state (tier name and value, rating, counts and two acceptance flags)
 * and flattens it into an Android Parcel so it can be passed between components. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same fixed order. Booleans are written as
 * the ints 1 or 0 and read back as true for any nonzero value.
 */
package com.draviria.joyride.broadcaster.model

import android.os.Parcel
import android.os.Parcelable

data class UserTierDetails(
    var currentTier: String? = null,
    var rating: Float,
    var friendCount: Int,
    var showsCount: Int,
    var tncAccepted: Boolean,
    var applicationAccepted: Boolean,
    var currentTierValue: Int = Int.MIN_VALUE,
    var referralsCount: Int,
    var auditionLikeCount: Int,
    var recentAuditionLikeCount: Int
) : Parcelable {
    /**
     * The write order here must match the argument order in createFromParcel. Adding or reordering
     * a property means changing both, or values are read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentTier)
        parcel.writeFloat(rating)
        parcel.writeInt(friendCount)
        parcel.writeInt(showsCount)
        parcel.writeInt(if (tncAccepted) 1 else 0)
        parcel.writeInt(if (applicationAccepted) 1 else 0)
        // This is written as is, so the Int.MIN_VALUE default survives a round trip unchanged.
        parcel.writeInt(currentTierValue)
        parcel.writeInt(referralsCount)
        parcel.writeInt(auditionLikeCount)
        parcel.writeInt(recentAuditionLikeCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTierDetails> {
        override fun createFromParcel(parcel: Parcel): UserTierDetails {
            return UserTierDetails(
                parcel.readString(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserTierDetails?> {
            return arrayOfNulls(size)
        }
    }

}
