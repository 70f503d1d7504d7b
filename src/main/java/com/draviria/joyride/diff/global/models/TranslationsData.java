/*
 * Holds a locale that defaults to "en" and a translation map keyed by Object. The map starts as an
 * empty LinkedHashMap, so it keeps insertion order and is non-null until a setter replaces it.
 */
package com.draviria.joyride.diff.global.models;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TranslationsData {
    public String locale = "en";
    public Map<Object, String> transaltionsData = new LinkedHashMap();

    public final String getLocale() {
        return this.locale;
    }

    public final Map<Object, String> getTransaltionsData() {
        return this.transaltionsData;
    }

    public final void setLocale(String locale) {
        this.locale = locale;
    }

    public final void setTransaltionsData(Map<Object, String> transaltionsData) {
        this.transaltionsData = transaltionsData;
    }
}
