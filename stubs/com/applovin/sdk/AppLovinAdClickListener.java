// Stand-in for the AppLovin SDK (ads host, not rebuilt here): an ad listener.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
