// Stand-in for the OpenTok Android SDK (video host, not rebuilt here): holds the audio device the sessions use.
package com.opentok.android;

public class AudioDeviceManager {

    private static BaseAudioDevice audioDevice;

    public static void setAudioDevice(BaseAudioDevice device) {
        audioDevice = device;
    }

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }
}
