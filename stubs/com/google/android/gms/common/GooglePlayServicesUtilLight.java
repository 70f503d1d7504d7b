// Stand-in for Play services GooglePlayServicesUtilLight (not served here).
package com.google.android.gms.common;

public class GooglePlayServicesUtilLight {

    /** Missing, updating, outdated, disabled or invalid services. */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }
}
