/*
 * A data holder for an audition's entries, id, entry and winner counts, and reward flag; every
 * field is nullable and defaults to null.
 */
package com.draviria.joyride.audition.model

data class Audition(
    val userAuditionEntries: List<UserAuditionEntry>? = null,
    val auditionId: Long? = null,
    val totalEntry: Int? = null,
    val winnersCount: Int? = null,
    val isRewardsCalculated: Boolean? = null
)
