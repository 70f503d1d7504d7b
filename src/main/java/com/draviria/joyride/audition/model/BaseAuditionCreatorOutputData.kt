/*
 * Pairs an audition type string with an integer score and serializes both through a Parcel, type
 * first and then score, in the same order on write and read.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable

data class BaseAuditionCreatorOutputData(
    var auditionType: String, var score: Int):Parcelable{
    /**
     * If the parcel holds a null string for the type, the cast throws, because auditionType is
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(auditionType)
        parcel.writeInt(score)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseAuditionCreatorOutputData> {
        override fun createFromParcel(parcel: Parcel): BaseAuditionCreatorOutputData {
            return BaseAuditionCreatorOutputData(parcel)
        }

        override fun newArray(size: Int): Array<BaseAuditionCreatorOutputData?> {
            return arrayOfNulls(size)
        }
    }
}
