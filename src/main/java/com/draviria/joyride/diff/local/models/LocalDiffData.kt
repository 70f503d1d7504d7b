package com.draviria.joyride.diff.local.models

import k.m.h.n

// local diff data together with its version
data class LocalDiffData(
    var version: Long? = null,
    val data: n? = null
)
