package com.draviria.joyride.wallet.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * Every field defaults to null, so an entry may carry any subset and readers must handle null. The
 * amount is a BigDecimal to keep exact decimal values.
 */
@Parcelize
data class LedgerEntryModel(val originalAmount: BigDecimal? = null,
                             val originalCurrencyCode: String? = null,
                             val source: String? = null,
                             val destination: String? = null,
                             val transactionId: String? = null,
                             val detail: String? = null,
                             val miniDetail: String? = null,
                             val subDetail: String? = null,
                             val status: String? = null,
                             val creationTime: Long? = null) : Parcelable
