/*
 * Holds one wallet ledger entry, with every field optional, and makes it Parcelable so it can be
 * passed in Android Bundles or Intents. writeToParcel and the Parcel constructor must keep the
 * same field order, because a Parcel is read back in sequence without field names.
 */
package com.draviria.joyride.wallet.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class LedgerEntryModel(val originalAmount: BigDecimal? = null,
                             val originalCurrencyCode: String? = null,
                             val source: String? = null,
                             val destination: String? = null,
                             val transactionId: String? = null,
                             val detail: String? = null,
                             val miniDetail: String? = null,
                             val subDetail: String? = null,
                             val status: String? = null,
                             val creationTime: Long? = null) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. The amount comes back through Java
     * serialization, and readString returns null for a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as BigDecimal?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(originalAmount)
        parcel.writeString(originalCurrencyCode)
        parcel.writeString(source)
        parcel.writeString(destination)
        parcel.writeString(transactionId)
        parcel.writeString(detail)
        parcel.writeString(miniDetail)
        parcel.writeString(subDetail)
        parcel.writeString(status)
        // writeValue is used instead of a primitive write so that a null creationTime survives the
        // round trip.
        parcel.writeValue(creationTime)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android finds it as the static Parcelable creator field.
     */
    companion object CREATOR : Parcelable.Creator<LedgerEntryModel> {
        override fun createFromParcel(parcel: Parcel): LedgerEntryModel = LedgerEntryModel(parcel)

        override fun newArray(size: Int): Array<LedgerEntryModel?> = arrayOfNulls(size)
    }
}
