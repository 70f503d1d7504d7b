/*
 * Holds the title, subtitle and cta texts of a simple popup and passes them through a Parcel in
 * that fixed order.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable

data class SimplePopupInfoData(
    val title: String,
    val subtitle: String,
    val cta:String
):Parcelable{
    /**
     * Each read is cast to a non-null String, so a null entry in the parcel throws instead of
     * building the object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(cta)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimplePopupInfoData> {
        override fun createFromParcel(parcel: Parcel): SimplePopupInfoData {
            return SimplePopupInfoData(parcel)
        }

        override fun newArray(size: Int): Array<SimplePopupInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
