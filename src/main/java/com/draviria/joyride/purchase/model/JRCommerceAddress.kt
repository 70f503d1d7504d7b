/*
 * Holds mutable, nullable address fields; country defaults to "US", while countryCode stays null
 * unless it is set separately.
 */
package com.draviria.joyride.purchase.model

data class JRCommerceAddress(
    var name: String? = null,
    var email_id: String? = null,
    var address1: String? = null,
    var city: String? = null,
    var state: String? = null,
    var country: String? = "US",
    var countryCode: String? = null,
    var zip: String? = null
)
