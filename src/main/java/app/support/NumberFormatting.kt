package app.support

import java.math.BigDecimal

/** The number grouped for the user's locale, as AppUtils.formatNumber gives it. */
fun Number.formatNumber(): String = AppUtils.formatNumber(this)

/** A prize in keys ("KEY") or in the given currency, as AppUtils.formatPrice gives it. */
fun BigDecimal.formatPrice(prizeType: String?, currencyCode: String?): String =
    AppUtils.formatPrice(this, prizeType, currencyCode)
