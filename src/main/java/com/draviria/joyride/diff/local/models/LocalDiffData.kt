package com.draviria.joyride.diff.local.models

import com.google.gson.JsonObject

// local diff data together with its version
data class LocalDiffData(
    var version: Long? = null,
    val data: JsonObject? = null
)
