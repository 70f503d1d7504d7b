// Stand-in for the AppLovin SDK (ads host, not rebuilt here): an ad; none is ever served here.
package com.applovin.sdk;

public interface AppLovinAd {
}
