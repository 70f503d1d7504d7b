/*
 * Describes one poll choice by optional text and an optional image URL.
 */
package com.draviria.joyride.audition.model.poll

data class PollOption(
    val value: String? = null,
    val imageUrl: String? = null
)
