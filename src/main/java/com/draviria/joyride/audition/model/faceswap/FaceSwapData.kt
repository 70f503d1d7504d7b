/*
 * Carries an audition's face-swap inputs and outputs with a progress status, and makes them
 * Parcelable. writeToParcel writes each field in a fixed order, and the Parcel constructor reads
 * them back in that same order, so a field that is added or moved must change in both places.
 * Fields marked transient are still carried through the parcel.
 */
package com.draviria.joyride.audition.model.faceswap

import android.os.Parcel
import android.os.Parcelable
import audition.cache.types.ResponseStatus

data class FaceSwapData(
    @Transient var auditionId: Long? = null,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    @Transient var resultVideoUrl: String? = null,
    @Transient var resultVideoThumbnailUrl: String? = null,
    @Transient var progressStatusCode: ResponseStatus = ResponseStatus.inSufficientData,
    @Transient var progressMessage: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readLong()
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        ResponseStatus.valueOf(parcel.readString()!!),
        parcel.readString()!!,
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (auditionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(auditionId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(resultVideoUrl)
        parcel.writeString(resultVideoThumbnailUrl)
        parcel.writeString(progressStatusCode.name)
        parcel.writeString(progressMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaceSwapData> {
        override fun createFromParcel(parcel: Parcel): FaceSwapData {
            return FaceSwapData(parcel)
        }

        override fun newArray(size: Int): Array<FaceSwapData?> {
            return arrayOfNulls(size)
        }
    }
}
