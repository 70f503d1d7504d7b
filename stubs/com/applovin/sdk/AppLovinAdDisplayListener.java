// Stand-in for the AppLovin SDK (ads host, not rebuilt here): an ad listener.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
