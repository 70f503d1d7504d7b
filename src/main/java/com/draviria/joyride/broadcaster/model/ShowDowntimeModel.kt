/*
 * Describes a show downtime window and its notice text; all four strings may be null.
 */
package com.draviria.joyride.broadcaster.model

data class ShowDowntimeModel(
    val start: String? = null,
    val end: String? = null,
    val message: String? = null,
    val title: String? = null
)
