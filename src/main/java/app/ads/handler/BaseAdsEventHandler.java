/*
 * Base ad handler carrying the IAdsEvent listener; show rejects a null trigger and otherwise does
 * nothing, and loadAd does nothing.
 */
package app.ads.handler;

import com.draviria.joyride.ads.IAdsEvent;

import kotlin.jvm.internal.Intrinsics;

public class BaseAdsEventHandler {
    public IAdsEvent listener;

    public void show(String trigger) {
        if (trigger != null) {

        } else {
            Intrinsics.checkParameterIsNotNull(null, "trigger");
            throw null;
        }
    }

    public void loadAd() {

    }
}
