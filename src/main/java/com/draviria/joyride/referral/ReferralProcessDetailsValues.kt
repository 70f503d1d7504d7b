/*
 * Carries six optional referral strings between Android components as a Parcelable. writeToParcel
 * writes them in declaration order, and CREATOR reads them back in that same order to rebuild the
 * object.
 */
package com.draviria.joyride.referral

import android.os.Parcel
import android.os.Parcelable

data class ReferralProcessDetailsValues(
    val contest_name: String? = null,
    val battle_name: String? = null,
    val invite_count: String? = null,
    val bonus_referral_percentage: String? = null,
    val max_referral_cash: String? = null,
    val currency_symbol: String? = null,
): Parcelable{
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferralProcessDetailsValues> {
            // Each readString call takes the next value that writeToParcel wrote, so the argument
            // order must match the write order exactly. A field written as null comes back as
            // null.
            override fun createFromParcel(parcel: Parcel) = ReferralProcessDetailsValues(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<ReferralProcessDetailsValues?>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(contest_name)
            writeString(battle_name)
            writeString(invite_count)
            writeString(bonus_referral_percentage)
            writeString(max_referral_cash)
            writeString(currency_symbol)

        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
