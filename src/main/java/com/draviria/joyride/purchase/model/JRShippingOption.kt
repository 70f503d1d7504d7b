/*
 * Describes one shipping choice as nullable id and type strings plus an amount that defaults to
 * 0.0.
 */
package com.draviria.joyride.purchase.model

data class JRShippingOption(
    val shippingId: String? = null,
    val amount: Double = 0.0,
    val type: String? = null
)
