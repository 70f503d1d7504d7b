package com.draviria.joyride.diff.global.enums;

public final class GlobalDataStepKt {
    /**
     * Matches the enum constant name such as "GEOS", not the category string, so "geoGroups" finds
     * nothing; a null or unknown string returns null.
     */
    public static final GlobalDataStep getGlobalStep(String str) {
        Object obj;
        GlobalDataStep[] values = GlobalDataStep.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                obj = null;
                break;
            }
            obj = values[i];
            if (((GlobalDataStep) obj).name().equals(str)) {
                break;
            }
            i++;
        }
        return (GlobalDataStep) obj;
    }
}
