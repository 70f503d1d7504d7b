/*
 * Callbacks for video chat events: a camera or microphone permission not granted, and connect,
 * disconnect and video start or removal events, split between the remote participant and the local
 * user. Each event carries a raw Map payload. The local disconnect also passes an isImportant
 * flag.
 */
package com.draviria.joyride;

import java.util.Map;

public interface IVideoChatDelegate {
    void onCameraPermissionNotGranted();

    void onMicrophonePermissionNotGranted();


    void participantVideoChatConnected(Map videoChatMessage);

    void participantVideoChatDisconnected(Map videoChatMessage);

    void participantVideoStarted(Map videoChatMessage);

    void participantVideoRemoved(Map videoChatMessage);


    void selfVideoChatConnected(Map videoChatMessage);

    void selfVideoChatDisconneted(Map videoChatMessage, boolean isImportant);

    void selfVideoChatEnded(Map videoChatMessage);

    void selfVideoChatWillConnect(Map videoChatMessage);

    void selfVideoStarted(Map videoChatMessage);

    void selfVideoRemoved(Map videoChatMessage);
}
