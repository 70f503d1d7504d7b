/*
 * Pairs a mutable error code with its message text, both nullable and null by default.
 */
package com.draviria.joyride.models

data class ErrorMessage(
    var errorCode: String? = null,
    var errorMessage:String? = null
)
