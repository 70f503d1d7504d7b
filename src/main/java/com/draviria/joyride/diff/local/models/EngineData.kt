/*
 * Describes an engine by its type, url and nested asset data, and makes it Parcelable.
 * writeToParcel puts an int flag of 1 or 0 before each nullable object field, then writes the
 * enum's name or the asset's own fields. createFromParcel reads the flag first and reads the value
 * only when the flag is set, in the same order.
 */
package com.draviria.joyride.diff.local.models

import android.os.Parcel
import android.os.Parcelable
import com.draviria.joyride.diff.local.enums.EngineType

/**
 * Data class to describe an engine, its url and its asset data
 */
data class EngineData(
    val engineType: EngineType? = null,
    val url: String? = null,
    val assetData : AssetData? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (engineType != null) {
            parcel.writeInt(1)
            // The enum is stored by name and rebuilt with enumValueOf, which throws if the name
            // matches no EngineType constant.
            parcel.writeString(engineType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
        if(assetData != null) {
            parcel.writeInt(1)
            // AssetData writes its fields inline with no flag of its own, so AssetData.CREATOR
            // reads them straight after this flag.
            assetData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<EngineData> {
        override fun createFromParcel(parcel: Parcel): EngineData {
            // each nullable value is preceded by a presence flag
            return EngineData(
                if (parcel.readInt() != 0) enumValueOf<EngineType>(parcel.readString()!!) else null,
                parcel.readString(),
                if (parcel.readInt() != 0) AssetData.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<EngineData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EngineData> = Creator()
    }

}
