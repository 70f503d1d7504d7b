/*
 * Pairs a nullable name with a nullable code, both defaulting to null.
 */
package com.draviria.joyride.purchase.model

data class States(
    val name: String? = null,
    val code: String? = null
)
