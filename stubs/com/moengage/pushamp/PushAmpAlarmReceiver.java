// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's push-amp sync alarm receiver (before
// JobScheduler); it hands the run to the app's push-amp controller, which set the alarm.
package com.moengage.pushamp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushAmpAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        app.engage.pushamp.PushAmp.getInstance().getController(context).syncCampaigns(context.getApplicationContext(), null);
    }
}
