// Stand-in for takusemba's RTMP publisher library (not served here): a publisher of camera video to an RTMP URL.
package com.takusemba.rtmppublisher;

public interface Publisher {
    void connect(String url);

    void startPublishing();

    void stopPublishing();

    boolean isPublishing();

    void muteAudio();

    void unMuteAudio();

    void onStop();
}
