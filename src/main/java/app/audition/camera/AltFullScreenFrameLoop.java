/*
 * Runs on a background thread while the jump-cut fragment records, copying the current video
 * TextureView frame into the recorder as its secondary frame about every 16 ms. Each pass re-reads
 * the owner's isRecording and isSwitchingVideo flags, so the loop ends once isRecording turns
 * false and only captures while a video switch is under way. Each captured pass also reports its
 * start time to the owner through onPlaybackPosition.
 */
package app.audition.camera;

import android.graphics.Bitmap;
import android.view.TextureView;

import app.audition.jumpcut.AuditionRecordingController;
import app.audition.recording.BaseVideoRecorder;

public final class AltFullScreenFrameLoop implements Runnable {
    public final AuditionJumpCutFragment owner;

    @Override
    public final void run() {
        try {
            Bitmap bitmap;
            // isRecording is read again on every pass, and apart from an exception this test is
            // the only way out of the loop.
            while (this.owner.isRecording) {
                if (this.owner.isSwitchingVideo) {
                    long currentTimeMillis = System.currentTimeMillis();
                    AuditionJumpCutFragment auditionJumpCutFragment = this.owner;
                    // Checked again because the flag can change between the loop test and here.
                    // Both the fragment flag and the controller's own recording flag must be true
                    // before a frame is taken.
                    if (auditionJumpCutFragment.isRecording) {
                        AuditionRecordingController recordingController = auditionJumpCutFragment.getController();
                        if (recordingController != null && recordingController.recording) {
                            AuditionJumpCutFragment auditionJumpCutFragment2 = this.owner;
                            TextureView textureView = auditionJumpCutFragment2.videoTextureView;
                            if (textureView != null) {
                                // TextureView.getBitmap(Bitmap) copies the view content into the
                                // bitmap supplied by getCapturedBitmap and returns that bitmap.
                                bitmap = textureView.getBitmap(auditionJumpCutFragment2.getCapturedBitmap());
                            } else {
                                bitmap = null;
                            }
                            if (bitmap != null) {
                                AuditionRecordingController recordingController2 = this.owner.getController();
                                if (recordingController2 != null) {
                                    BaseVideoRecorder recorder = recordingController2.getRecorder();
                                    if (recorder != null) {
                                        recorder.setSecondaryFrame(bitmap);
                                    }
                                }
                            }
                            this.owner.onPlaybackPosition(currentTimeMillis);
                        }
                    }
                    // This is the time spent on the pass. For example, 5 ms of work gives an 11 ms
                    // sleep, and 16 ms or more skips the sleep.
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    // Keep to about 60 frames per second
                    if (currentTimeMillis2 < 16) {
                        Thread.sleep(16 - currentTimeMillis2);
                    }
                } else {
                    // While the video is not switching, clear the secondary frame
                    AuditionRecordingController recordingController3 = this.owner.getController();
                    if (recordingController3 != null) {
                        BaseVideoRecorder recorder2 = recordingController3.getRecorder();
                        if (recorder2 != null) {
                            recorder2.setSecondaryFrame((Bitmap) null);
                        }
                    }
                    Thread.sleep(16);
                }
            }
        } catch (Throwable throwable) {
            // An interrupt during sleep ends the loop, and the InterruptedException is rethrown
            // unchecked.
            throw sneakyThrow(throwable);
        }
    }

    public AltFullScreenFrameLoop(AuditionJumpCutFragment auditionJumpCutFragment) {
        this.owner = auditionJumpCutFragment;
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
