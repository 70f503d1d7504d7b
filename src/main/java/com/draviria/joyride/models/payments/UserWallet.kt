/*
 * Holds a user's wallet balances and currency code and lets them travel in a Parcel. totalBalance
 * adds amount, bonus and winnings on each read, so 10 + 2 + 3 gives 15 whatever the earnings are.
 * The Creator reads the six fields back in the order writeToParcel wrote them.
 */
package com.draviria.joyride.models.payments

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class UserWallet(
    var userId: Long,
    var amount: BigDecimal,
    var currencyCode: String,
    var bonusAmount: BigDecimal,
    var winningsAmount: BigDecimal,
    var earningsAmount: BigDecimal
) : Parcelable {

    // Earnings are not part of the spendable total
    val totalBalance: BigDecimal
        get() = amount.add(bonusAmount).add(winningsAmount)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(userId)
            // Parcel has no decimal writer, so each BigDecimal goes through Java serialization.
            writeSerializable(amount)
            writeString(currencyCode)
            writeSerializable(bonusAmount)
            writeSerializable(winningsAmount)
            writeSerializable(earningsAmount)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<UserWallet> {
        override fun createFromParcel(parcel: Parcel): UserWallet {
            // Every constructor parameter is non-null, so a cast here throws if the parcel holds a
            // null in that field.
            return UserWallet(
                parcel.readLong(),
                parcel.readSerializable() as BigDecimal,
                parcel.readString() as String,
                parcel.readSerializable() as BigDecimal,
                parcel.readSerializable() as BigDecimal,
                parcel.readSerializable() as BigDecimal
            )
        }

        override fun newArray(size: Int): Array<UserWallet?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserWallet> = Creator()
    }
}
