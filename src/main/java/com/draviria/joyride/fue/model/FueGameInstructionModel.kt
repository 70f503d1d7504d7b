/*
 * Holds four optional strings, each null by default, so any subset can be set.
 */
package com.draviria.joyride.fue.model

data class FueGameInstructionModel(
    val gameId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val hint: String? = null
)
