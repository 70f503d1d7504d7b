/*
 * Gives the recorder a secondary frame about every 33 ms by asking the main thread to draw the
 * game-on container and waiting for the result. Each pass takes the owner's lockObject, posts a
 * ViewSnapshotRunnable through the main handler and waits on that lock. The callback copies the
 * bitmap into the recorder, sets the owner's ready flag and notifies the lock, which lets this
 * thread go on. The loop ends when the owner's recording flag or the controller's recording flag
 * turns false.
 */
package app.audition.camera;

import android.graphics.Bitmap;
import android.os.Handler;

import app.audition.jumpcut.AuditionRecordingController;
import app.audition.recording.BaseVideoRecorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FrameCaptureLoop implements Runnable {
    public final DynamicCameraFragment owner;

    @Override
    public final void run() {
        try {
            while (this.owner.recording) {
                AuditionRecordingController recordingController = this.owner.getController();
                // A missing or stopped controller ends the thread at once instead of idling until
                // the next pass.
                if (recordingController == null || !recordingController.recording) {
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                synchronized (this.owner.lockObject) {
                    DynamicCameraFragment dynamicCameraFragment = this.owner;
                    final class FrameCallback extends Lambda implements Function1 {
                        public final void onFrame(Bitmap bitmap) {
                            DynamicCameraFragment dynamicCameraFragment = FrameCaptureLoop.this.owner;
                            dynamicCameraFragment.ready = true;
                            AuditionRecordingController recordingController = dynamicCameraFragment.getController();
                            if (recordingController != null) {
                                BaseVideoRecorder baseVideoRecorder = recordingController.getRecorder();
                                if (baseVideoRecorder != null) {
                                    // The frame is copied because ViewSnapshotRunnable hands over
                                    // the same fragment bitmap on every pass and draws into it
                                    // again. The recorder therefore keeps its own frame.
                                    baseVideoRecorder.setSecondaryFrame(bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null);
                                }
                            }
                            // This runs on the main thread. The worker holds the lock from the
                            // post until wait() releases it, so this notify cannot arrive before
                            // the worker is waiting.
                            synchronized (FrameCaptureLoop.this.owner.lockObject) {
                                FrameCaptureLoop.this.owner.lockObject.notify();
                            }
                        }

                        @Override
                        public Object invoke(Object frame) {
                            onFrame((Bitmap) frame);
                            return Unit.INSTANCE;
                        }

                        public FrameCallback() {
                            super(1);
                        }
                    }

                    FrameCallback frameCallback = new FrameCallback();
                    Handler iMainHandler = dynamicCameraFragment.getMainHandler();
                    if (iMainHandler != null) {
                        iMainHandler.post(new ViewSnapshotRunnable(dynamicCameraFragment, frameCallback));
                    }
                    // Wait until the snapshot callback has handed the frame over
                    this.owner.lockObject.wait();
                }
                // Timing starts before the post, so the snapshot counts toward the 33 ms budget.
                // For example, a 20 ms snapshot leaves a 13 ms sleep.
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                // Keep to about 30 frames per second
                if (currentTimeMillis2 < 33) {
                    Thread.sleep(33 - currentTimeMillis2);
                }
            }
        } catch (Throwable throwable) {
            // An interrupt during wait or sleep ends the loop, and the exception is rethrown
            // unchecked.
            throw sneakyThrow(throwable);
        }
    }

    public FrameCaptureLoop(DynamicCameraFragment dynamicCameraFragment) {
        this.owner = dynamicCameraFragment;
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
