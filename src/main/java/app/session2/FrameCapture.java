/*
 * Captures a chain of camera frames one at a time. Each call takes a picture into a cache file;
 * FrameCaptureListener decodes it and posts NextFrameTask after the delay, and that task calls
 * back in with one fewer remaining frame. A per-frame countdown decides when to post
 * FlashOverlayTask, and the callback fires once the count reaches zero.
 */
package app.session2;

import android.graphics.Bitmap;

import com.draviria.joyride.social.screenshot.ScreenshotCaptureHandler;

import java.io.File;
import java.util.List;

import app.alerts.FileUtils;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.stream.stats.CameraCapturer;

/**
 * Captures a sequence of camera frames, optionally showing a white flash overlay every few frames.
 */
public class FrameCapture {
    public static boolean animating;

    public static void captureFrames(final List<Bitmap> frames, final int frameCount, final float delaySeconds,
                                     final int flashFrequency, int currentFlash, final ScreenshotCaptureHandler.ScreenshotCaptureCompleteCallback callback) {
        String message = "captureImage now " + frames.size() +" flashFrequency=" +flashFrequency +", currentFlash="+currentFlash;

        // The file name is indexed by the number of frames collected so far, so each picture in a
        // run gets its own cache file.
        File saveFile = FileUtils.getCacheFile("temp_frame_" + frames.size() + ".png");
        String saveImagePath = saveFile.getPath();

        if (frameCount <= 0) {
            String log = "Capture frames completed calling onComplete now flashFrequency=" +flashFrequency +", currentFlash="+currentFlash;

            if (flashFrequency != 0 && currentFlash <= 0) {
                MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                mainExecutor.handler.post(new FlashOverlayTask());
            }

            if (callback != null) {
                callback.onCompleted();
            }
        }
        else {

            // Countdown example with flashFrequency 3: the calls that receive currentFlash 3, 2
            // and 1 only decrement it, and the call that receives 0 posts a flash and resets it to
            // 3.
            if (flashFrequency != 0) {
                if (currentFlash <= 0) {
                    MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
                    mainExecutor.handler.post(new FlashOverlayTask());
                    currentFlash = flashFrequency;
                } else {
                    --currentFlash;
                }
            }

            final FrameCaptureListener listener = new FrameCaptureListener(saveFile, frames, frameCount, delaySeconds, flashFrequency, currentFlash, callback);
            CameraCapturer.getInstance().takePicture(saveImagePath, listener);
        }
    }
}
