// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the optional Xiaomi push module.
package com.moengage.core.mipush;

import android.app.Application;

public interface MiPushHandler {
    void initMiPushIfRequired(Application application);
}
