/*
 * Packages a task's display settings (texts, close-button type, button enablement and game
 * identifiers) so they can travel through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must visit the fields in the same order. The two nullable non-string fields each get an extra
 * int marker so that null survives the round trip.
 */
package com.draviria.joyride.task.models

import android.os.Parcel
import android.os.Parcelable

data class TaskParams(
    val title: String? = null,
    var description: String? = null,
    val taskProgressText: String? = null,
    val openTaskButtonText: String? = null,
    val closeTaskButtonText: String? = null,
    val closeButtonType: TaskCloseButtonType? = null,
    val shouldEnableButtonOnClosedTask: Boolean? = null,
    val gameType: String? = null,
    val gameVenue: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(taskProgressText)
        parcel.writeString(openTaskButtonText)
        parcel.writeString(closeTaskButtonText)
        // Writes marker 1 followed by the enum name, or marker 0 alone. Because the name is
        // stored, the reader resolves it with valueOf, so renaming a constant breaks parcels
        // written under the old name.
        if (closeButtonType != null) {
            parcel.writeInt(1)
            parcel.writeString(closeButtonType.name)
        } else {
            parcel.writeInt(0)
        }
        // A present value takes two ints and null takes one: false is written as 1 then 0, and
        // null as a single 0. The first int tells the reader whether a second int follows.
        if (shouldEnableButtonOnClosedTask != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (shouldEnableButtonOnClosedTask) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(gameType)
        parcel.writeString(gameVenue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<TaskParams> {
            override fun createFromParcel(parcel: Parcel): TaskParams {
                val title = parcel.readString()
                val description = parcel.readString()
                val taskProgressText = parcel.readString()
                val openTaskButtonText = parcel.readString()
                val closeTaskButtonText = parcel.readString()
                val closeButtonType = if (parcel.readInt() != 0) TaskCloseButtonType.valueOf(parcel.readString()!!) else null
                val shouldEnableButtonOnClosedTask = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                val gameType = parcel.readString()
                val gameVenue = parcel.readString()
                return TaskParams(
                    title, description, taskProgressText, openTaskButtonText, closeTaskButtonText,
                    closeButtonType, shouldEnableButtonOnClosedTask, gameType, gameVenue
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<TaskParams?>(size)
        }
    }
}
