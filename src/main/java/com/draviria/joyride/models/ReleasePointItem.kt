/*
 * Carries one release point as an optional HTML flag, an optional integer prefix view and optional
 * text, and lets it travel in an Android Parcel. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order.
 */
package com.draviria.joyride.models

import android.os.Parcel
import android.os.Parcelable

data class ReleasePointItem(
        val isHtmlString: Boolean? = null,
        val prefixView: Int? = null,
        val text: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Nullable values are preceded by a presence flag (1 = present, 0 = null)
            if (isHtmlString != null) {
                writeInt(1)
                // The Boolean travels as an int, so a present false is written as 1 then 0 and
                // read back as false.
                writeInt(if (isHtmlString) 1 else 0)
            } else writeInt(0)

            if (prefixView != null) {
                writeInt(1)
                writeInt(prefixView)
            } else writeInt(0)

            writeString(text)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<ReleasePointItem> {
        /**
         * Each presence int is read first, and the value after it is read only when that int is
         * non-zero, so the read position stays aligned with what writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel) =
                ReleasePointItem(
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                        if (parcel.readInt() != 0) parcel.readInt() else null,
                        parcel.readString()
                )

        override fun newArray(size: Int): Array<ReleasePointItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReleasePointItem> = Creator()
    }
}
