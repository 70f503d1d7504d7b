/*
 * Callback interface through which a listener receives each changed AdsEvent.
 */
package com.draviria.joyride.ads;

import app.ads.AdsEvent;

public interface IAdsEvent {
    void onAdsEventChanged(AdsEvent adsEvent);
}
