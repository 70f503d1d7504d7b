/*
 * Wraps an optional string-to-string map of results and flattens it into a Parcel as a presence
 * flag, a size, and then key-value pairs in the map's iteration order.
 */
package com.draviria.joyride.audition.model

import android.os.Parcel
import android.os.Parcelable

data class BaseAuditionViewerData(
    var result: Map<String, String>? = null
):Parcelable{
    // A leading 0/1 flag marks whether the map is present, followed by its size and entries
    constructor(parcel: Parcel) : this(
        if (parcel.readInt()!=0) {
            // LinkedHashMap keeps entries in the order they were written; for example, a size of 2
            // reads four strings: key, value, key, value.
            parcel.readInt().let { size ->
                LinkedHashMap<String, String>(size).apply {
                    repeat(size) {
                        // A null key or value read from the parcel becomes an empty string, and
                        // when keys repeat only the last value is kept.
                        this[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
                    }
                }
            }
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        result?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for ((key, value) in it) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        } ?: run { parcel.writeInt(0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseAuditionViewerData> {
        override fun createFromParcel(parcel: Parcel): BaseAuditionViewerData {
            return BaseAuditionViewerData(parcel)
        }

        override fun newArray(size: Int): Array<BaseAuditionViewerData?> {
            return arrayOfNulls(size)
        }
    }
}
