/*
 * Read-only record of four nullable strings; all default to null, so any may be omitted.
 */
package com.draviria.joyride.lowpower

data class LowPowerModeModel(
    val title: String? = null,
    val subTitle: String? = null,
    val CTA: String? = null,
    val CTAurl: String? = null)
