package com.draviria.joyride.diff.local.models

/**
 * Data class to describe an image link
 */
data class ImageData(
    val type: ImageDataType? = null,
    val url: String? = null,
    val aspectRatio: String? = null,
)
