/*
 * Describes one theme; shouldShowName treats an unset showName as true, so the name shows unless
 * explicitly set to false.
 */
package com.draviria.joyride.broadcaster.model

data class ThemeInfoModel(
    val name: String? = null,
    val desc: String? = null,
    val imageURL: String? = null,
    val showName: Boolean? = null,
    val betaUserIds: List<Long>? = null
) {
    fun shouldShowName(): Boolean {
        return showName ?: true
    }
}
