/*
 * Callbacks through which a stream player reports connection, completion and first rendering.
 */
package com.draviria.joyride.rtsp;

public interface IRTSPEventListener {
    void onCompletion(boolean connectionStatus);
    void onConnectedToStream();
    void onVideoRenderStart();
}
