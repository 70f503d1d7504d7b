/*
 * Carries a user's identity-verification fields and flattens them into an Android Parcel and back.
 * writeToParcel and createFromParcel must handle the same fields in the same order, because a
 * Parcel stores values by position and keeps no field names.
 */
package com.draviria.joyride.payout.model

import android.os.Parcel
import android.os.Parcelable

data class KycUserInfo(var userId: Long? = null,
                       var fullName: String? = null,
                       var idType: String? = null,
                       var idNumber: String? = null,
                       var state: String? = null,
                       var country: String? = null,
                       var proofUrl: String? = null,
                       var isIndianResident: Boolean? = null
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Nullable values are preceded by a presence flag
    val userId = this.userId
    if (userId != null) {
      parcel.writeInt(1)
      parcel.writeLong(userId)
    } else {
      parcel.writeInt(0)
    }
    // Strings need no flag because writeString and readString carry null themselves.
    parcel.writeString(fullName)
    parcel.writeString(idType)
    parcel.writeString(idNumber)
    parcel.writeString(state)
    parcel.writeString(country)
    parcel.writeString(proofUrl)
    val isIndianResident = this.isIndianResident
    if (isIndianResident != null) {
      parcel.writeInt(1)
      // The Boolean goes as an Int after its flag, so true is written as 1, 1 and null as a single
      // 0.
      parcel.writeInt(if (isIndianResident) 1 else 0)
    } else {
      parcel.writeInt(0)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<KycUserInfo> {
    override fun createFromParcel(parcel: Parcel): KycUserInfo {
      // Each nullable field reads its flag first; a flag of 0 yields null and skips reading the
      // value.
      return KycUserInfo(
          if (parcel.readInt() != 0) parcel.readLong() else null,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
    }

    override fun newArray(size: Int): Array<KycUserInfo?> {
      return arrayOfNulls(size)
    }
  }
}
