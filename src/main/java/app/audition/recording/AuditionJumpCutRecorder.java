/*
 * Encodes a single-source video where each output frame is either the latest camera frame or the
 * latest secondary frame, and the choice can be switched at any time through useSecondaryFrame.
 * The frame loop runs on the video handler thread that the base class's startRecording creates,
 * and the encoder setup queued there first must run so that canvas, outputFrame and encoder exist.
 * Each pass waits for the chosen source, throttles against lastFrameTime, and draws the frame and
 * the watermark onto the shared canvas with blendWaterMark. It then picks thumbnails and hands
 * outputFrame to the encoder, repeating until stopped is set.
 */
package app.audition.recording;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.models.utils.WaterMarkCoordinate;

import app.media.encode.AudioEncoder;
import app.media.encode.MediaMuxerWrapper;
import app.media.encode.VideoEncoder;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * This recorder doesn't stitch a video from 2 sources as the base recorder does. It's given two
 * frames to choose from - the camera frame & the secondary frame - and it encodes only one of
 * them, chosen by {@link #useSecondaryFrame}, which adds up to the jump cut.
 */
public final class AuditionJumpCutRecorder extends BaseVideoRecorder {
    public final String tag2 = "AuditionJumpCutVM";

    /**
     * Volatile because it is flipped from the caller's thread and read on every pass of the video
     * loop; true selects secondaryFrame and false selects cameraFrame.
     */
    public volatile boolean useSecondaryFrame = true;

    /**
     * Draws frame unscaled at the top left of the shared canvas, then draws the watermark at its
     * coordinate when both watermark fields are set, and returns outputFrame, the bitmap behind
     * that canvas, rather than the input. A null frame draws nothing and returns null. A frame
     * smaller than the canvas leaves the rest of outputFrame holding what earlier frames drew
     * there. Before initCanvas has run, canvas and outputFrame are both null, so null is returned.
     */
    public final Bitmap blendWaterMark(Bitmap frame) {
        Bitmap result;
        if (frame != null) {
            Canvas frameCanvas = this.canvas;
            if (frameCanvas != null) {
                frameCanvas.drawBitmap(frame, new Matrix(), null);
            }

            Bitmap watermark = this.watermarkBitmap;
            WaterMarkCoordinate position = this.watermarkCoordinate;
            if (watermark != null && position != null) {
                frameCanvas = this.canvas;
                if (frameCanvas != null) {
                    frameCanvas.drawBitmap(watermark, position.getX(), position.getY(), null);
                }
            }

            result = this.outputFrame;
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public void startFrameLoop() {
        final ObjectRef<Bitmap> outputFrame = new ObjectRef<>();
        Handler videoHandler = this.videoHandler;
        // startRecording must have created the handler first; otherwise this throws before
        // anything is posted.
        if (videoHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingVideoHandler");
            throw null;
        }

        // The whole loop runs as one message on the video thread, so any later message on that
        // handler, such as the release task posted by stopRecording, waits until the loop returns.
        videoHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    while (true) {
                        AuditionJumpCutRecorder recorder = AuditionJumpCutRecorder.this;
                        if (recorder.stopped) {
                            return;
                        }

                        // Wait until the selected source has delivered a frame.
                        if (!(recorder.useSecondaryFrame
                                ? recorder.secondaryFrame != null
                                : recorder.cameraFrame != null)) {
                            // Nothing sleeps on this path, so the thread keeps polling until the
                            // chosen source is set or stopped is seen.
                            continue;
                        }

                        long start = System.currentTimeMillis();
                        long timeElapsed = start - AuditionJumpCutRecorder.this.lastFrameTime;
                        // Throttle to about 30 frames per second.
                        long frameInterval = 33L;
                        // Because lastFrameTime starts at -1, the first pass sees a huge elapsed
                        // time and does not sleep; later, if 20 ms have passed since the last
                        // encoded frame began, it sleeps 13 ms, and that gap includes the previous
                        // pass's blending and encoding.
                        if (timeElapsed < frameInterval) {
                            StringBuilder builder = Utils.newBuilderString("sleeping for: ");
                            long sleepTime = frameInterval - timeElapsed;
                            builder.append(sleepTime).append("ms").toString();
                            Thread.sleep(sleepTime);
                            start = System.currentTimeMillis();
                        }

                        recorder = AuditionJumpCutRecorder.this;
                        // Checked again because the sleep can outlast a stopRecording call;
                        // returning here keeps a frame from being encoded after the stop.
                        if (recorder.stopped) {
                            return;
                        }

                        // useSecondaryFrame is read again here and may have changed since the wait
                        // check, so the selected bitmap can be null; blendWaterMark then returns
                        // null and the pass is skipped without updating lastFrameTime.
                        outputFrame.element = recorder.useSecondaryFrame ? recorder.secondaryFrame : recorder.cameraFrame;
                        outputFrame.element = AuditionJumpCutRecorder.this.blendWaterMark(outputFrame.element);
                        Utils.newBuilderString("Total Time Taken in blendWaterMark: ")
                                .append(System.currentTimeMillis() - start).append("ms").toString();
                        Bitmap frame = outputFrame.element;
                        if (frame != null) {
                            BaseVideoRecorder baseRecorder = AuditionJumpCutRecorder.this;
                            // Both thumbnail copies are taken from outputFrame, since that is what
                            // blendWaterMark returned; the copy keeps later drawing from altering
                            // it.
                            if (baseRecorder.frameCount == 0) {
                                baseRecorder.thumbnail = frame.copy(frame.getConfig(), false);
                            }

                            baseRecorder = AuditionJumpCutRecorder.this;
                            ++baseRecorder.frameCount;
                            int frameCount = baseRecorder.frameCount;
                            AuditionEvent auditionEvent = baseRecorder.auditionEvent;
                            // frameCount has already been incremented, so the thumbnail index
                            // counts from 1.
                            if (auditionEvent != null && frameCount == auditionEvent.getThumbnailFrameIndex()) {
                                AuditionJumpCutRecorder.this.thumbnail = frame.copy(frame.getConfig(), false);
                            }

                            // If codec creation failed the encoder is null, and the frame still
                            // counts toward frameCount and thumbnails but is not encoded.
                            VideoEncoder encoder = AuditionJumpCutRecorder.this.encoder;
                            if (encoder != null) {
                                encoder.encodeFrame(outputFrame.element);
                            }

                            // Updated only after an encoded frame, and set to the time taken
                            // after any sleep.
                            AuditionJumpCutRecorder.this.lastFrameTime = start;
                            Utils.newBuilderString("Total Time Taken in one loop: ")
                                    .append(System.currentTimeMillis() - start).append("ms").toString();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interruption during the sleep escapes as an unchecked exception on the
                    // video thread and ends the loop.
                    throw BaseVideoRecorder.<RuntimeException>rethrow(e);
                }
            }
        });
        MediaMuxerWrapper recordingState = this.recordingState;
        if (recordingState != null) {
            // Set on the calling thread right after posting, so it can happen before the loop's
            // first pass.
            recordingState.videoFinished = false;
        }

        Handler audioHandler = this.audioHandler;
        if (audioHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingAudioHandler");
            throw null;
        }

        // Audio starts on its own thread, independently of the video loop.
        audioHandler.post(new Runnable() {
            @Override
            public final void run() {
                AudioEncoder audioEncoder = AuditionJumpCutRecorder.this.audioEncoder;
                if (audioEncoder != null) {
                    audioEncoder.start();
                }

            }
        });
    }

    /**
     * Takes effect at the next loop pass, so the cut always falls on a frame boundary.
     */
    public final void setUseSecondaryFrame(boolean checked) {
        this.useSecondaryFrame = checked;
    }
}
