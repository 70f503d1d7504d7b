/*
 * Runs a frame capture and routes its outcome through callbacks. captureScreenshot creates one
 * frame list and shares it between the capture job and a completion callback. The capture fills
 * the list, and on completion the flags and the current call state decide the result. The frames
 * then go to the image callback, a high-priority background task is queued, or the failure
 * callback runs. The nested interfaces are the callback types that callers pass in.
 */
package com.draviria.joyride.social.screenshot;

import android.graphics.Bitmap;
import android.os.Handler;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.ArrayList;
import java.util.List;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.session2.FrameCapture;
import app.session2.FrameCaptureTask;
import app.task.BackgroundTask;
import app.opentok.OpenTokManager;
import app.call.state.CallState;

public class ScreenshotCaptureHandler {

    /**
     * Interface definition for a callback to be invoked when screenshot capture fails.
     */
    public interface ScreenshotCaptureFailureCallback {
        void onFailed();
    }

    /**
     * Interface definition for a callback to be invoked when screenshot capture is dismissed.
     */
    public interface ScreenshotCaptureDismissCallback {
        void onDismissed();
    }

    /**
     * Interface definition for a callback to be invoked when screenshot capture is complete.
     */
    public interface ScreenshotCaptureCompleteCallback {
        void onCompleted();
    }

    public interface ScreenshotCaptureWithImageCallback {
        /**
         * Receives the list created in captureScreenshot, the same instance that the capture
         * filled.
         */
        void onScreenshotCaptured(List<Bitmap> imagePath);
    }


    public static void captureScreenshot(final LaunchPadActivity activity,
                                         final int captureDuration, final float captureDurationInSeconds,
                                         final float captureDelayInSeconds, final String captureMessage,
                                         final boolean shouldCaptureIfNotInCall, final boolean shouldSearchEnabled, final boolean thumbnailBasedList, final int captureOffset,
                                         final ScreenshotCaptureFailureCallback failureCallback,
                                         final ScreenshotCaptureDismissCallback dismissCallback,
                                         final ScreenshotCaptureWithImageCallback imageCallback
    ) {

        // Both the capture work and the completion callback hold this list, so the callback sees
        // every frame added before it runs.
        final List<Bitmap> frames = new ArrayList<Bitmap>();


        final ScreenshotCaptureCompleteCallback completeCallback = new ScreenshotCaptureCompleteCallback() {
            @Override
            public void onCompleted() {

                // Succeeds when capture is allowed outside a call, or when search is off and the
                // call is not still connecting. For example, both flags false during a connecting
                // call leads to onFailed.
                boolean beforeQuestionCountCheckForMissions = shouldCaptureIfNotInCall || (!shouldSearchEnabled && OpenTokManager.getInstance().getCallState() != CallState.CallStateConnecting);
                if (beforeQuestionCountCheckForMissions) {
                  if(imageCallback != null){
                     imageCallback.onScreenshotCaptured(frames);
                  } else {
                     // With no image callback the frames are not handed anywhere; a high-priority
                     // BackgroundTask is queued on the shared background pool instead.
                     ThreadManager.getInstance().backgroundPool.submit(new BackgroundTask(Priority.HIGH));
                  }

                } else {
                    // If the failure callback is null, a failed check reports nothing.
                    if (failureCallback != null) {
                        failureCallback.onFailed();
                    }
                }
            }
        };

        int imagesPerSec = 0;
        // Integer division truncates, so duration 30 with offset 4 gives 7. An offset of 0 leaves
        // the value at 0 rather than dividing by zero.
        if(captureOffset!=0)
           imagesPerSec = captureDuration/captureOffset;

        // Only a positive delay goes through a Handler. Otherwise FrameCapture.captureFrames runs
        // at once, with imagesPerSec passed in two argument slots.
        if (captureDelayInSeconds > 0) {
            // The delay is converted to milliseconds and truncated, so 1.5 s posts after 1500 ms.
            // new Handler() binds to the calling thread's Looper, so the calling thread must have
            // one.
            new Handler().postDelayed(new FrameCaptureTask(captureOffset,captureDuration,frames,captureDurationInSeconds,completeCallback),
                    (long) (captureDelayInSeconds * 1000L));
        } else {
            //frame extraction
            FrameCapture.captureFrames(frames,captureDuration, captureDurationInSeconds, imagesPerSec, imagesPerSec, completeCallback);
        }

    }
}
