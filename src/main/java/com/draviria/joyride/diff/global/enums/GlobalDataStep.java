/*
 * Lists the global data categories that can be fetched. Each constant carries the category string
 * that GlobalDataApiHandler passes to the server API.
 */
package com.draviria.joyride.diff.global.enums;

public enum GlobalDataStep {
    GLOBAL_VERSION("dataVersions"),
    APP_PARAMS("appParams"),
    CURRENCY("currency"),
    TRANSLATIONS("translations"),
    GIFTS("gifts"),
    EXTRAS("extras"),
    GEOS("geoGroups");
    public final String category;

    GlobalDataStep(String category) {
        this.category = category;
    }

    public final String getCategory() {
        return this.category;
    }
}
