// Stand-in for the AppLovin SDK (ads host, not rebuilt here): loads ads; with no ad network here every load fails with "no fill".
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    /** The error code for "no ad available". */
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        // as a network's answer, a moment after the request
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.failedToReceiveAd(NO_FILL), 300);
    }
}
