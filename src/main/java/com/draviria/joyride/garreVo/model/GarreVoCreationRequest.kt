/*
 * Carries a creation request (a command defaulting to "PRI_CREATE_REQ", ids, a user model and
 * player-count preferences) through Android Parcels. writeToParcel flattens the fields in a fixed
 * order, and Creator.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.draviria.joyride.garreVo.model

import android.os.Parcel
import android.os.Parcelable
import com.draviria.joyride.models.user.ExtendedUserModel

data class GarreVoCreationRequest(
    var COMMAND: String = "PRI_CREATE_REQ",
    var gameId: String? = null,
    var userId: String? = null,
    var userModel: ExtendedUserModel? = null,
    var playerCountPreferences: ArrayList<Int>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(COMMAND)
        parcel.writeString(gameId)
        parcel.writeString(userId)
        parcel.writeParcelable(userModel, flags)
        // 1 marks a present list, followed by its size and values; 0 marks null
        playerCountPreferences?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { count -> parcel.writeInt(count) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<GarreVoCreationRequest> {
        override fun createFromParcel(parcel: Parcel): GarreVoCreationRequest {
            // Arguments are read in the order writeToParcel wrote them; the !! on the first read
            // throws if the command slot holds null.
            return GarreVoCreationRequest(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(GarreVoCreationRequest::class.java.classLoader),
                if (parcel.readInt() != 0) {
                    // Example: [2, 4] is written as 1, 2, 2, 4, and reading takes size 2, then 2
                    // and 4; a leading 0 gives null, so null and empty lists stay distinct.
                    val size = parcel.readInt()
                    ArrayList<Int>(size).also { list ->
                        for (i in 0 until size) {
                            list.add(parcel.readInt())
                        }
                    }
                } else null
            )
        }

        override fun newArray(size: Int): Array<GarreVoCreationRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GarreVoCreationRequest> = Creator()
    }
}
