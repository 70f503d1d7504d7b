package com.draviria.joyride.diff.local.models

import app.quest.UserService
import com.draviria.joyride.diff.local.enums.GameMode
import com.draviria.joyride.diff.local.enums.ReleaseState

/**
 * Data class to describe all information about a game's game mode
 */
data class PlatformGameModeData(
    val gameMode: GameMode? = null,
    val roundCount: Int = -1,
    val duration: Int = -1,
    val playerCountPreferences: List<Int> = listOf(1, 2),
    val rulesText: String,
    val releaseState: ReleaseState? = null,
    val socialConfig: String
) {
    // a game of a single round
    val isSingleLifeGame: Boolean
        get() = roundCount == 1

    // admins also get game modes released for admins
    @get:JvmName("isEnabled")
    val isEnabled: Boolean
        get() {
            val userManager = UserService.getInstance()
            // A null releaseState disables the mode for everyone. Admins get LIVE and ADMIN modes,
            // and others get only LIVE. This is recomputed from UserService on every read.
            val enabled = if (userManager.isAdmin) {
                releaseState == ReleaseState.LIVE || releaseState == ReleaseState.ADMIN
            } else {
                releaseState == ReleaseState.LIVE
            }

            return enabled
        }
}
