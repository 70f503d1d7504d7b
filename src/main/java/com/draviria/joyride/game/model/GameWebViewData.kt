/*
 * Carries a nullable base URL and two four-value float lists, which get preset defaults when
 * omitted.
 */
package com.draviria.joyride.game.model

data class GameWebViewData(
    val baseUrl: String? = null,
    val androidShrinkSize: MutableList<Float?>? = mutableListOf(50.0F, 50.0F, 0.15F, 0.10F),
    val androidWebViewResolution: MutableList<Float?>? = mutableListOf(0.625F, 0.9F, 0.1F, 0.15F)
)
