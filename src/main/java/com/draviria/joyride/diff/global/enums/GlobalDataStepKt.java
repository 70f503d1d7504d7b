/*
 * Finds a GlobalDataStep by its enum constant name and returns null when no constant matches.
 */
package com.draviria.joyride.diff.global.enums;

public final class GlobalDataStepKt {
    public static final GlobalDataStep getGlobalStep(String name) {
        Object step;
        GlobalDataStep[] values = GlobalDataStep.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                step = null;
                break;
            }
            step = values[i];
            // This compares name(), not category, so "GEOS" matches but "geoGroups" does not; a
            // null name matches nothing and gives null.
            if (((GlobalDataStep) step).name().equals(name)) {
                break;
            }
            i++;
        }
        return (GlobalDataStep) step;
    }
}
