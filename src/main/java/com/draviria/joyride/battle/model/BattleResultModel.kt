/*
 * Carries the titles, status lines, identifiers, actions and span attribute maps that describe a
 * battle result.
 */
package com.draviria.joyride.battle.model

import app.battle.model.BattleResultAction
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr

/**
 * All ten fields are nullable, mutable and default to null, so an empty instance can be built
 * first and filled in later.
 */
data class BattleResultModel(
    var title: String? = null,
    var titleIdentifier: String? = null,
    var statusTitle: String? = null,
    var statusSubtitle: String? = null,
    var primaryBattleResultAction: BattleResultAction? = null,
    var secondaryBattleResultAction: BattleResultAction? = null,
    var statusTitleIdentifier: String? = null,
    var statusSubtitleIdentifier: String? = null,
    var statusTitleAttrsMap: Map<String, BaseSpanAttr>? = null,
    var statusSubtitleAttrsMap: Map<String, BaseSpanAttr>? = null
)
