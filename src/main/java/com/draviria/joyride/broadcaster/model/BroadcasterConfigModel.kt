/*
 * Carries broadcaster configuration labels and an optional list of tiers, and converts them to and
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order. Strings use writeString and readString, while the tier list and the
 * nullable Boolean each start with a presence flag. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.draviria.joyride.broadcaster.model

import android.os.Parcel
import android.os.Parcelable

data class BroadcasterConfigModel(
    val qualificationsTitle: String? = null,
    val ratingLabel: String? = null,
    val featuresTitle: String? = null,
    val showsLabel: String? = null,
    val tiers: List<TiersItem>? = null,
    val applicationLabel: String? = null,
    val applicationSubLabel: String? = null,
    val shouldAutoApproveTncForPartner: Boolean? = null,
    val tncLabel: String? = null,
    val friendLabel: String? = null,
    val referralsLabel: String? = null,
    val auditionLikesLabel: String? = null,
    val recentAuditionLikesLabel: String? = null
) : Parcelable {
    /**
     * Reads must mirror writeToParcel one for one, because a shifted or missing read misaligns
     * every later field. shouldAutoApproveTncForPartner is read as a flag and then a value: 1,0
     * gives false and a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // The presence flag was non-zero, so the next int is the item count, and each item is
            // read with TiersItem.CREATOR in list order.
            val tiersCount = parcel.readInt()
            ArrayList<TiersItem>(tiersCount).apply {
                for (i in 0 until tiersCount) {
                    add(TiersItem.CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(qualificationsTitle)
            writeString(ratingLabel)
            writeString(featuresTitle)
            writeString(showsLabel)
            // Example: a null tiers list writes a single 0, while two tiers write 1 and 2, then
            // each item's own data.
            if (tiers != null) {
                writeInt(1)
                writeInt(tiers.size)
                tiers.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else writeInt(0)
            writeString(applicationLabel)
            writeString(applicationSubLabel)
            // The nullable Boolean becomes a presence flag followed by 1 or 0, matching the read
            // in the Parcel constructor.
            if (shouldAutoApproveTncForPartner != null) {
                writeInt(1)
                writeInt(if (shouldAutoApproveTncForPartner) 1 else 0)
            } else writeInt(0)
            writeString(tncLabel)
            writeString(friendLabel)
            writeString(referralsLabel)
            writeString(auditionLikesLabel)
            writeString(recentAuditionLikesLabel)
        }
    }

    /**
     * Returning 0 reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BroadcasterConfigModel> {
        override fun createFromParcel(parcel: Parcel): BroadcasterConfigModel {
            return BroadcasterConfigModel(parcel)
        }

        override fun newArray(size: Int): Array<BroadcasterConfigModel?> {
            return arrayOfNulls(size)
        }
    }
}
