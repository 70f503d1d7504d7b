// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's geofence broadcast receiver; it
// hands a fence's transition to the app's own location controller, which registered the fences with it.
package com.moengage.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeoFenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        k.p.geofence.LocationController.getInstance(context.getApplicationContext()).onGeofenceHit(intent);
    }
}
