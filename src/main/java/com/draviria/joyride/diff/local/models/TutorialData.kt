/*
 * Describes a tutorial by a type string and its slide urls, and is Parcelable by writing both
 * fields in order and reading them back in the same order.
 */
package com.draviria.joyride.diff.local.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class to describe a tutorial
 */
data class TutorialData(
    val tutorialType : String?,
    var slideUrls : List<String>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tutorialType)
        parcel.writeStringList(slideUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Maps the raw type string to TutorialType. Matching is exact and case-sensitive, so null or
     * any other string, for example "slide", gives None.
     */
    fun toTutorialType(): TutorialType {
        return when (tutorialType) {
            "Slide" -> TutorialType.Slide
            "InGame" -> TutorialType.InGame
            else -> TutorialType.None
        }
    }

    class Creator : Parcelable.Creator<TutorialData> {
        override fun createFromParcel(parcel: Parcel): TutorialData {
            return TutorialData(
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<TutorialData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TutorialData> = Creator()
    }

}
