/*
 * Holds a title and a list of text lines as a Parcelable, writing the string list and then the
 * title, and reading them back in that same order.
 */
package com.draviria.joyride.broadcaster.model

import android.os.Parcel
import android.os.Parcelable

data class FeaturesItem(
    val texts: List<String?>? = null,
    val title: String? = null
) : Parcelable {
    /**
     * createStringArrayList pairs with writeStringList and returns null when the list was written
     * as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(texts)
            writeString(title)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeaturesItem> {
        override fun createFromParcel(parcel: Parcel): FeaturesItem {
            return FeaturesItem(parcel)
        }

        override fun newArray(size: Int): Array<FeaturesItem?> {
            return arrayOfNulls(size)
        }
    }
}
