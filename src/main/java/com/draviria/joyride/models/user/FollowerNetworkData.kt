/*
 * Pairs a nullable list of follow-network users with a nullable follower total.
 */
package com.draviria.joyride.models.user

data class FollowerNetworkData(var followNetworkUsers: List<User>? = null,
                               var totalFollowersCount: Long? = null)
