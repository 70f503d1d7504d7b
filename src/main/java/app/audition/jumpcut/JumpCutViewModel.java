/*
 * Drives jump-cut recording: the ticker flips between front and secondary frames at times taken
 * from delays, updates the recorder and tells the delegate on the main thread. initRecorder must
 * run before startRecording. startRecording marks recording, sets the creation controller's
 * popupShown flag, schedules the stop and starts the frame loop. stopRecording clears that flag
 * and stops the recorder. The ticker runs on switchHandler and ends itself by quitting
 * handlerThread once every delay has been used.
 */
package app.audition.jumpcut;

import android.os.Handler;
import android.os.HandlerThread;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.audition_creation.interactor.IJumpCutVideoRecordingDelegate;
import com.draviria.joyride.audition.model.AuditionEvent;

import app.audition.recording.AuditionJumpCutRecorder;
import app.audition.recording.BaseVideoRecorder;
import app.concurrent.ThreadManager;
import app.support.PreferenceStore;

public final class JumpCutViewModel extends AuditionRecordingController {
    public final String tag = "AuditionJumpCutVM";
    /**
     * Seconds to wait before each following switch; the ticker reads the entry at segmentIndex
     * after incrementing it.
     */
    public float[] delays = new float[0];
    public int segmentIndex;
    public boolean showingFront = true;
    public HandlerThread handlerThread;
    public Handler switchHandler;
    /**
     * Reference time that the ticker subtracts from the next delay.
     */
    public long lastTickTime = -1;
    public IJumpCutVideoRecordingDelegate delegate;
    public final Runnable ticker = new Runnable() {

        @Override
        public void run() {
            JumpCutViewModel.this.segmentIndex++;
            JumpCutViewModel.this.showingFront = !JumpCutViewModel.this.showingFront;
            long now = System.currentTimeMillis();
            long timeDiff = now - JumpCutViewModel.this.lastTickTime;
            // Example with delays {1.5, 2.0}: the first tick moves segmentIndex to 1 and reposts
            // after 2000 ms minus timeDiff; the second tick reaches 2, which equals the length, so
            // the ticker is removed and the thread quits.
            if (JumpCutViewModel.this.segmentIndex == JumpCutViewModel.this.delays.length) {
                Handler switchHandler = JumpCutViewModel.this.switchHandler;
                if (switchHandler != null) {
                    switchHandler.removeCallbacks(JumpCutViewModel.this.ticker);
                }
                HandlerThread handlerThread = JumpCutViewModel.this.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quitSafely();
                }
            } else {
                Handler switchHandler = JumpCutViewModel.this.switchHandler;
                if (switchHandler != null) {
                    // If timeDiff exceeds the delay, the value is negative, and Handler then runs
                    // the ticker without waiting.
                    switchHandler.postDelayed(this, (long) (JumpCutViewModel.this.delays[JumpCutViewModel.this.segmentIndex] * 1000) - timeDiff);
                }
            }
            BaseVideoRecorder recorder = JumpCutViewModel.this.getRecorder();
            // The frame flag is only pushed to a jump-cut recorder; any other recorder type is
            // left untouched.
            if (!(recorder instanceof AuditionJumpCutRecorder)) {
                recorder = null;
            }
            AuditionJumpCutRecorder jumpCutRecorder = (AuditionJumpCutRecorder) recorder;
            if (jumpCutRecorder != null) {
                jumpCutRecorder.useSecondaryFrame = JumpCutViewModel.this.showingFront;
            }
            // The delegate is called through the main executor's handler, not from switchHandler's
            // thread.
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {

                @Override
                public final void run() {
                    IJumpCutVideoRecordingDelegate delegate = JumpCutViewModel.this.delegate;
                    if (delegate != null) {
                        delegate.onSwitchVideo(JumpCutViewModel.this.showingFront);
                    }
                }
            });
        }
    };

    public final boolean hasNoDelays() {
        // True only for a single non-positive delay such as {0f}; an empty array or several
        // entries give false.
        return this.delays.length == 1 && this.delays[0] <= ((float) 0);
    }

    @Override
    public void stopRecording(boolean normally) {
        Handler handler = this.handler;
        if (handler != null) {
            // Drops the queued stopRecordingTask so that it does not run after this stop.
            handler.removeCallbacks(this.stopRecordingTask);
        }
        AppManager.getInstance().getAuditionManager().createAuditionController.popupShown = false;
        this.recording = false;
        BaseVideoRecorder recorder = getRecorder();
        if (recorder != null) {
            recorder.stopRecording(normally);
        }
    }

    @Override
    public BaseVideoRecorder getRecorder() {
        return this.recorder;
    }

    @Override
    public void initRecorder() {
        // Each call replaces the recorder and copies the current auditionEvent into it.
        this.recorder = new AuditionJumpCutRecorder();
        BaseVideoRecorder recorder = this.recorder;
        if (recorder != null) {
            AuditionEvent audition = this.auditionEvent;
            recorder.auditionEvent = audition;
        }
    }

    @Override
    public void startRecording() {
        this.recording = true;
        AppManager.getInstance().getAuditionManager().createAuditionController.popupShown = true;
        scheduleStop();
        BaseVideoRecorder recorder = getRecorder();
        if (recorder != null) {
            recorder.startFrameLoop();
        }
        // Resets the key-deducted flag set by AuditionRecordAction and ShareVideoViewModel.retake;
        // auditionEvent and its id must be non-null here, or this throws.
        if (PreferenceStore.getBoolean("AUDITION_KEY_DEDUCTED_PREFIX" + this.auditionEvent.getAuditionId().longValue(), false)) {
            PreferenceStore.putBoolean("AUDITION_KEY_DEDUCTED_PREFIX" + this.auditionEvent.getAuditionId().longValue(), false);
        }
    }
}
