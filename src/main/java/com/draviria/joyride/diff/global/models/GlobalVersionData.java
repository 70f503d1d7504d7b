/*
 * Carries per-category data versions from the server, mapped by Gson from the staticDataVersions
 * JSON key into data.
 */
package com.draviria.joyride.diff.global.models;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GlobalVersionData {
    @Expose
    @SerializedName("staticDataVersions")
    public Map<String, Long> data;

    public final Map<String, Long> getData() {
        return this.data;
    }
}
