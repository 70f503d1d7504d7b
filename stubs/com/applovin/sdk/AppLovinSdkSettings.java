// Stand-in for the AppLovin SDK (ads host, not rebuilt here): the SDK settings.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
