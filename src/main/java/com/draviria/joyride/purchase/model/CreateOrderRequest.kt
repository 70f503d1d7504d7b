/*
 * Groups optional show and question ids and an optional shipping address with a subscriber flag
 * that defaults to false.
 */
package com.draviria.joyride.purchase.model

data class CreateOrderRequest(
    val showId: Long? = null,
    val questionId: Int? = null,
    val shippingAddress: JRCommerceAddress? = null,
    val subscriber: Boolean = false
)
