/*
 * Copies the camera fragment's video TextureView into the recorder as the secondary frame about
 * every 16 ms while recording. The fragment's recording flag is polled each pass, and the
 * controller must also be recording before a frame is taken. When the controller is missing or
 * stopped, the loop keeps sleeping instead of ending.
 */
package app.audition.camera;

import android.graphics.Bitmap;
import android.view.TextureView;

import app.audition.jumpcut.AuditionRecordingController;
import app.audition.recording.BaseVideoRecorder;

public final class TextureFrameLoop implements Runnable {
    public final VideoCameraFragment owner;

    @Override
    public final void run() {
        try {
            while (this.owner.recording) {
                long currentTimeMillis = System.currentTimeMillis();
                VideoCameraFragment videoCameraFragment = this.owner;
                // Checked again because the flag may have turned false after the loop test.
                if (videoCameraFragment.recording) {
                    AuditionRecordingController recordingController = videoCameraFragment.getController();
                    if (recordingController != null && recordingController.recording) {
                        VideoCameraFragment videoCameraFragment2 = this.owner;
                        TextureView textureView = videoCameraFragment2.videoSurface;
                        // Fills the bitmap from getCapturedBitmap. A missing surface skips this
                        // frame but still goes through the pacing below.
                        Bitmap bitmap2 = textureView != null ? textureView.getBitmap(videoCameraFragment2.getCapturedBitmap()) : null;
                        if (bitmap2 != null) {
                            AuditionRecordingController recordingController2 = this.owner.getController();
                            if (recordingController2 != null) {
                                BaseVideoRecorder recorder = recordingController2.getRecorder();
                                if (recorder != null) {
                                    recorder.setSecondaryFrame(bitmap2);
                                }
                            }
                        }
                    }
                }
                // This is the work time of the pass. For example, 4 ms gives a 12 ms sleep, and 16
                // ms or more gives none.
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                // Keep to about 60 frames per second
                if (currentTimeMillis2 < 16) {
                    Thread.sleep(16 - currentTimeMillis2);
                }
            }
        } catch (Throwable throwable) {
            // An interrupt during sleep ends the loop, and the exception is rethrown unchecked.
            throw sneakyThrow(throwable);
        }
    }

    public TextureFrameLoop(VideoCameraFragment videoCameraFragment) {
        this.owner = videoCameraFragment;
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
