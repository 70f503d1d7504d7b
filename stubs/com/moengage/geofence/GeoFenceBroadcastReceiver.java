// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's geofence broadcast receiver; nothing is delivered to it here.
package com.moengage.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeoFenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
