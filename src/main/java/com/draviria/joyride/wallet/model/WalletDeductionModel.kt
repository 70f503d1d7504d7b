package com.draviria.joyride.wallet.model

import app.domain.PopupType
import java.math.BigDecimal

/**
 * Request for a wallet deduction; only amount is required. amount, currencyCode,
 * shouldHandleAutoDeductionFlow and biInfo are mutable and feed the generated equals/hashCode, so
 * changing them breaks lookups in hash-based collections.
 */
data class WalletDeductionModel (
    var amount: BigDecimal,
    var currencyCode: String = "USD",
    val maxBonusCutPercentage: Double = 0.0,
    val maxWinningsCutPercentage: Double = 0.0,
    val payload: Map<String, Any>? = null,
    val triggerSource: String? = null,
    val shouldBypassConfirmationFlow: Boolean = false,
    // for when balance is sufficient
    val walletDeductionDialogType: PopupType = PopupType.ResourceDeductionPopup,
    val walletDeductionPopupShownBiInfo: Map<String, Any?>? = null,
    val walletDeductionGenericClickBiInfo: Map<String, Any?>? = null,

    // for when balance is not sufficient
    val inSufficientBalanceDialogType: PopupType = PopupType.DepositShortagePopup,
    val inSufficientBalancePopupShownBiInfo: Map<String, Any>? = null,
    val inSufficientBalanceGenericClickBiInfo: Map<String, String>? = null,
    // determines if wallet should handle the auto-deduction or if it should be left for consumers to complete
    var shouldHandleAutoDeductionFlow: Boolean = true,
    var biInfo: Map<String, String>? = null
)
