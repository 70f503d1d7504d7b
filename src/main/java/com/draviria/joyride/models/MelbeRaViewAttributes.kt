/*
 * Bundles display attributes such as texts, colours, sizes, spacing, button URLs and a
 * ReleasePointItem list as read-only nullable fields, null unless supplied.
 */
package com.draviria.joyride.models

/**
 * Colours stay plain strings and sizes stay Int, with no parsing or checks done here.
 */
data class MelbeRaViewAttributes(
    val buttonText: String? = null,
    val backgroundColor: String? = null,
    val textAttributes: MutableList<ReleasePointItem?>? = null,
    val subtitleColor: String? = null,
    val titleColor: String? = null,
    val imageString: String? = null,
    val subtitle: String? = null,
    val spaceGap: Int? = null,
    val title: String? = null,
    val textColor: String? = null,
    val buttonUrl: String? = null,
    val secondaryButtonText: String? = null,
    val titleSize: Int? = null,
    val subtitleSize: Int? = null
)
