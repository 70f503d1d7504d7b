/*
 * Holds a poll's question text and its options as game content.
 */
package com.draviria.joyride.audition.model.poll

import com.draviria.joyride.game.model.BaseGameContent

data class PollQuestion(
    val text: String? = null,
    val options: List<PollOption>? = null
) : BaseGameContent()
