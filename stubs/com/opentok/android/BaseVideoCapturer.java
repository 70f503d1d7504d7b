// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): base of a camera capturer handed to a Publisher.
package com.opentok.android;

public abstract class BaseVideoCapturer {

    /** A capturer that can switch between the device's cameras; Publisher.cycleCamera hands the switch to it. */
    public interface CaptureSwitch {
        void cycleCamera();
    }

    public void init() {
    }

    public int startCapture() {
        return 0;
    }

    public int stopCapture() {
        return 0;
    }

    public void destroy() {
    }

    public boolean isCaptureStarted() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
