// Stand-in for takusemba's RTMP publisher library (not served here): told how publishing goes.
package com.takusemba.rtmppublisher;

public interface PublisherListener {
    void onStarted();

    void onStopped();

    void onDisconnected();

    void onFailedToConnect();
}
