// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's geofence sync alarm receiver (before
// JobScheduler); it hands the run to the app's location controller, which set the alarm.
package com.moengage.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignSyncAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        k.p.geofence.LocationController.getInstance(context.getApplicationContext()).updateGeofences(null);
    }
}
