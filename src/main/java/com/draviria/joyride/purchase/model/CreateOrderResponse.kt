/*
 * Bundles an optional order id, shipping option and tax with a payable total that defaults to 0.0.
 */
package com.draviria.joyride.purchase.model

data class CreateOrderResponse(
    val orderId: Long? = null,
    val shippingOption: JRShippingOption? = null,
    val tax: JROrderTax? = null,
    val totalPayable: Double = 0.0
)
