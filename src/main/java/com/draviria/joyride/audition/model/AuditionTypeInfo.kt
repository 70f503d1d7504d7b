/*
 * Carries an audition's camera layout settings as nine nullable strings and sends them through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable

data class AuditionTypeInfo(
    val cameraOrientation: String? = "horizontal",
    val cameraPercent: String? = "0.5",
    val cameraWidth: String? = "88",
    val cameraHeight: String? = "160",
    val offSetTop: String? = "0",
    val offSetRight: String? = "0",
    val offSetBottom: String? = "0",
    val offSetLeft: String? = "0",
    val camFeedBorder : String? = "0"
) : Parcelable {
    /**
     * Reads the nine strings by position, in the order they were written. Parameter defaults are
     * not applied here, so a field written as null comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cameraOrientation)
        parcel.writeString(cameraPercent)
        parcel.writeString(cameraWidth)
        parcel.writeString(cameraHeight)
        parcel.writeString(offSetTop)
        parcel.writeString(offSetRight)
        parcel.writeString(offSetBottom)
        parcel.writeString(offSetLeft)
        parcel.writeString(camFeedBorder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs this static CREATOR, which rebuilds instances through the Parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<AuditionTypeInfo> {
        override fun createFromParcel(parcel: Parcel): AuditionTypeInfo {
            return AuditionTypeInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuditionTypeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
