package com.draviria.joyride.diff.local.models;

import java.util.Map;

import k.m.h.r.a;
import k.m.h.r.c;

public final class LocalVersionData {
    @a
    @c("staticDataVersions")
    public Map<String, Long> data;

    /**
     * Returns the field itself, which stays null if never assigned.
     */
    public final Map<String, Long> getData() {
        return this.data;
    }
}
