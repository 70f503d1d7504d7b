/*
 * Callback that is told which of two views becomes active on a video switch.
 */
package com.draviria.joyride.audition.audition_creation.interactor;

public interface IJumpCutVideoRecordingDelegate {
    void onSwitchVideo(boolean activeView1);
}
