// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's push-amp sync alarm receiver; nothing is delivered to it here.
package com.moengage.pushamp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushAmpAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
