/*
 * Groups device identifiers, a server time and optional error texts; every field has a default, so
 * an instance can be built with no arguments.
 */
package com.draviria.joyride.diff.device

data class UserDeviceInfoData(
        var kiwiDeviceId: Long = 0,
        var isNewDevice: Long = 0,
        var fueRewardVariant: Short = 0,
        var serverEpochTimeInMillis: Long? = 0,
        var errorType: String? = null,
        val errorTitle: String? = null,
        val errorMessage: String? = null,
        val retryButtonText: String? = null,
)
