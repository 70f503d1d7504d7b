/*
 * Maps the JSON object staticDataVersions onto data, a map from string keys to long version
 * numbers.
 */
package com.draviria.joyride.diff.local.models;

import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LocalVersionData {
    @Expose
    @SerializedName("staticDataVersions")
    public Map<String, Long> data;

    public final Map<String, Long> getData() {
        return this.data;
    }
}
