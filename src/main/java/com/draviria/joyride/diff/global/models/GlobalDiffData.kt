/*
 * Holds an optional version number together with an optional JSON payload.
 */
package com.draviria.joyride.diff.global.models

import com.google.gson.JsonObject

data class GlobalDiffData(var version: Long? = null, val data: JsonObject? = null)
