/*
 * Holds one asset's url, version, addressable name and labels, and passes it between Android
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order, so the two must always change
 * together. In JSON, the url is read from the key androidUrl.
 */
package com.draviria.joyride.diff.local.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Data class describing an asset and the url it is loaded from
 */
data class AssetData(
    @field:Expose
    @field:SerializedName("androidUrl")
    val url: String? = null,
    val version: Int = 0,
    val addressableName: String? = null,
    val addressableLabels: List<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(version)
        parcel.writeString(addressableName)
        parcel.writeStringList(addressableLabels)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AssetData> {
        override fun createFromParcel(parcel: Parcel): AssetData {
            // Reads mirror writeToParcel field by field. A null labels list written by
            // writeStringList comes back as null from createStringArrayList.
            return AssetData(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<AssetData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetData> = Creator()
    }

}
