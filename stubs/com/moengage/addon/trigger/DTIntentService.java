// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the service that shows a scheduled device-trigger push; nothing is shown here.
package com.moengage.addon.trigger;

import android.app.IntentService;
import android.content.Intent;

public class DTIntentService extends IntentService {
    public DTIntentService() {
        super("DTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
