// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the optional Huawei push module.
package com.moengage.push.hms.puskit;

import android.content.Context;

public interface PushKitHandler {
    void onAppOpen(Context context);
}
