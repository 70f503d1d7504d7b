package app.audition.recording;

import app.media.encode.AudioEncoder;

/**
 * Posted to the audio thread when recording starts: builds the recorder's audio encoder on the
 * shared muxer, so it exists before the frame loop starts it.
 */
public final class ActionAdapter implements Runnable {
    public final BaseVideoRecorder recorder;

    public ActionAdapter(BaseVideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.audioEncoder = new AudioEncoder(recorder.recordingState);
    }
}
