/*
 * Recording lifecycle callbacks for initialising, starting, stopping, flipping the camera and
 * cancelling.
 */
package com.draviria.joyride.audition.audition_creation.interactor;

public interface IVideoRecordingDelegate {
    void initRecorder();
    void startRecording();
    void stopRecording();
    void cameraFlipped();
    void cancelRecording();
}
