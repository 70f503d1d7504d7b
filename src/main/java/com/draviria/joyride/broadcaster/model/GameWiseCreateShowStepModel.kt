/*
 * Immutable holder for one game's show-creation settings, combining on/off flags with a list of
 * ThemeInfoModel entries; every field is nullable and defaults to null.
 */
package com.draviria.joyride.broadcaster.model

data class GameWiseCreateShowStepModel(
    val gameType: String? = null,
    val themes: String? = null,
    val createShow: Boolean? = null,
    val themeRound: Boolean? = null,
    val bonusRound: Boolean? = null,
    val themeDescriptionRound: Boolean? = null,
    val themeInfoModels: List<ThemeInfoModel>? = null,
    val betaUserIds: List<Long>? = null,
)
