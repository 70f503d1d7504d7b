/*
 * Holds one task's game record (type, venue, status, timing, final score and battle id) and
 * flattens it into a Parcel field by field. CREATOR reads the fields back in the identical order.
 */
package com.draviria.joyride.task.models

import android.os.Parcel
import android.os.Parcelable

data class UserTaskDetailsMetaData(
    val gameType: String,
    val gameVenue: String,
    val status: UserTaskDetailsStatus,
    val timeSpentInSec: Long,
    val hasUserConcluded: Boolean,
    val gameStartTime: Long,
    val userFinalScore: Long,
    val battleId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gameType)
        parcel.writeString(gameVenue)
        parcel.writeString(status.name)
        parcel.writeLong(timeSpentInSec)
        // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (hasUserConcluded) 1 else 0)
        parcel.writeLong(gameStartTime)
        parcel.writeLong(userFinalScore)
        parcel.writeString(battleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserTaskDetailsMetaData> {
            override fun createFromParcel(parcel: Parcel): UserTaskDetailsMetaData {
                // The first three strings are forced non-null with !!. A parcel holding null in
                // those slots, or a status name that matches no UserTaskDetailsStatus constant,
                // throws instead of producing an object. Only battleId may come back null.
                return UserTaskDetailsMetaData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    UserTaskDetailsStatus.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<UserTaskDetailsMetaData?>(size)
        }
    }
}
