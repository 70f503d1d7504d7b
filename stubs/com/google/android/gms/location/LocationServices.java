// Stand-in for Play services location (a host, not served here).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private static GeofencingClient geofencingClient;

    public static synchronized GeofencingClient getGeofencingClient(Context context) {
        if (geofencingClient == null) {
            geofencingClient = new GeofencingClient();
        }
        return geofencingClient;
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
