// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): base of the app's audio device.
package com.opentok.android;

public abstract class BaseAudioDevice {

    public void onPause() {
    }

    public void onResume() {
    }
}
