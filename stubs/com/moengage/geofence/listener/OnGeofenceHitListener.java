// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): lets the app handle a geofence transition itself.
package com.moengage.geofence.listener;

import android.content.Intent;

public interface OnGeofenceHitListener {
    boolean geofenceHit(Intent intent);
}
