// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the optional in-app module.
package com.moengage.core.inapp;

import android.app.Activity;
import android.content.Context;

public interface InAppHandler {
    void registerInAppManager(Activity activity);

    void unregisterInAppManager(Activity activity);

    void onLogout(Context context);
}
