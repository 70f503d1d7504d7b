/*
 * Holds one mutable, nullable card token string, which defaults to null.
 */
package com.draviria.joyride.purchase.model

data class ConfirmOrderRequest(
    var stripeCardToken: String? = null
)
