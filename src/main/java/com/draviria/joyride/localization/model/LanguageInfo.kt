/*
 * Holds three mutable nullable strings for a language, each null by default, so it can be built
 * empty.
 */
package com.draviria.joyride.localization.model

data class LanguageInfo(
    var englishName: String? = null,
    var languageName: String? = null,
    var languageCode: String? = null
)
