/*
 * Records an audition by compositing the latest camera and secondary bitmaps into one output
 * bitmap and encoding it, while audio starts on a separate thread. Callers deliver frames through
 * onCameraFrameReceived and setSecondaryFrame, which raise frameReady once both sources have a
 * frame. startRecording creates the video and audio handler threads and queues encoder setup, and
 * startFrameLoop must follow it, queueing a loop that composes with composeFrame and encodes about
 * every 33 ms. stopRecording sets stopped to end that loop, queues encoder release behind it and
 * saves the thumbnail as a JPEG. The fields are public and shared with subclasses and with
 * VideoEncoderStarter, which fills in canvas, outputFrame and encoder.
 */
package app.audition.recording;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.models.utils.WaterMarkCoordinate;
import com.draviria.joyride.recording.IBitmapVideoFrameListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.alerts.FileUtils;
import app.audition.creation.CreateAuditionController;
import audition.upload.AuditionConfig;
import app.audition.creation.layout.AuditionLayoutType;
import audition.model.AuditionFaceTimeCameraData;
import app.media.encode.AudioEncoder;
import app.media.encode.BaseEncoder;
import app.media.encode.MediaMuxerWrapper;
import app.media.encode.VideoEncoder;
import app.support.AppUtils;
import app.util.Utils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.o;

import kotlin.jvm.internal.Intrinsics;

public class BaseVideoRecorder implements IBitmapVideoFrameListener {

    public final String tag = "VideoRecordingHandler";

    /**
     * Both handlers are bound to their HandlerThread loopers in startRecording; each method that
     * posts to them throws while they are still null.
     */
    public Handler videoHandler;
    public HandlerThread videoThread;
    public Handler audioHandler;
    public HandlerThread audioThread;

    /**
     * Drawn over each composed frame only when both watermarkBitmap and watermarkCoordinate are
     * non-null; updateWaterMark sets the two together.
     */
    public Bitmap watermarkBitmap;
    public WaterMarkCoordinate watermarkCoordinate;

    // Time the last frame was sent to the encoder, used to throttle the frame rate.
    public long lastFrameTime = -1L;

    /**
     * Created fresh in startRecording and cleared in releaseThreads; its videoFinished and
     * hasAudio flags are written by the start and stop methods.
     */
    public MediaMuxerWrapper recordingState;
    public VideoEncoder encoder;
    /**
     * Counts composed or encoded frames and is compared with the event's thumbnail index after
     * incrementing, so that index is 1-based.
     */
    public int frameCount;
    public AudioEncoder audioEncoder;
    /**
     * Incremented on each camera callback and only feeds the diagnostic string built there.
     */
    public int cameraFrameCount;

    /**
     * Latest frame from each source, replaced by reference on every delivery; the video loop uses
     * whichever bitmap is current when it composes.
     */
    public Bitmap cameraFrame;
    public Bitmap secondaryFrame;
    /**
     * The canvas wraps outputFrame, so every draw through it changes outputFrame in place;
     * initCanvas creates both on the video thread.
     */
    public Canvas canvas;
    public Bitmap outputFrame;

    // offset of the secondary frame: right side in vertical mode, bottom in horizontal
    public float secondaryOffsetX;
    public float secondaryOffsetY;
    /**
     * An independent copy of outputFrame, so later drawing into the shared bitmap does not alter
     * it; stopRecording writes it to disk.
     */
    public Bitmap thumbnail;
    /**
     * One-shot request that composeFrame honours and then clears.
     */
    public boolean forceThumbnail;
    public AuditionEvent auditionEvent;
    /**
     * Volatile because the start, stop and frame-delivery methods run on threads other than the
     * video loop that reads it.
     */
    public volatile boolean stopped;
    /**
     * Means a new frame has arrived since the last composition, once both sources have delivered
     * at least once.
     */
    public volatile boolean frameReady;

    public BaseVideoRecorder() {
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time; callers write throw rethrow(e)
        // so the statement still reads as a throw.
        throw (T) thrown;
    }

    @Override
    public void onCameraFrameReceived(Bitmap bitmap) {
        // A null bitmap is rejected with an exception before any field changes.
        if (bitmap == null) {
            Intrinsics.checkParameterIsNotNull(null, "bitmap");
            throw null;
        }
        StringBuilder builder = Utils.newBuilderString("cameraFrameReceived : ");
        int count = cameraFrameCount;
        cameraFrameCount = count + 1;
        builder.append(count).toString();
        cameraFrame = bitmap;
        StringBuilder sizeBuilder = Utils.newBuilderString("Width: ");
        Integer dimension;
        Bitmap frame = cameraFrame;
        if (frame != null) {
            dimension = frame.getWidth();
        } else {
            dimension = null;
        }

        sizeBuilder.append(dimension).append(" Height: ");
        frame = cameraFrame;
        if (frame != null) {
            dimension = frame.getHeight();
        } else {
            dimension = null;
        }

        sizeBuilder.append(dimension).toString();
        // Raised only once the secondary source has delivered too; after the first pair both
        // fields stay non-null, so any new frame from either source raises it again.
        if (secondaryFrame != null) {
            frameReady = true;
        }

    }

    public final void updateWaterMark(Bitmap watermark, WaterMarkCoordinate coordinate) {
        this.watermarkBitmap = watermark;
        this.watermarkCoordinate = coordinate;
    }

    public final void setSecondaryFrame(Bitmap secondaryFrame) {
        AppUtils.isNeverEnabled();
        this.secondaryFrame = secondaryFrame;
        // Mirrors the camera callback: the flag is raised only once both sources have a frame.
        if (cameraFrame != null) {
            this.frameReady = true;
        }

    }

    /**
     * Must run before any composing or blending, since canvas and outputFrame start null;
     * VideoEncoderStarter calls it first on the video thread.
     */
    public final void initCanvas() {
        this.outputFrame =
                Bitmap.createBitmap(
                        AuditionConfig.INSTANCE.getWidth(),
                        AuditionConfig.INSTANCE.getHeight(),
                        AuditionConfig.INSTANCE.getBitmapConfig());
        this.canvas = new Canvas(this.outputFrame);
        AppManager instance = AppManager.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.instance");
        float splitRatio = instance.getStorageHelper().createAuditionController.getCameraPercent();
        // The ratio is applied as half the size times twice the ratio, so each offset equals size
        // times ratio, with the half truncated as an int: width 720 with ratio 0.6 gives 360 × 1.2
        // = 432, and an odd width of 721 also starts from 360.
        float halfWidth = AuditionConfig.INSTANCE.getWidth() / 2;
        float scale = 2 * splitRatio;
        this.secondaryOffsetX = halfWidth * scale;
        this.secondaryOffsetY = AuditionConfig.INSTANCE.getHeight() / 2 * scale;
    }

    public void startRecording() {
        // Each thread is started before its looper is read, because getLooper on a HandlerThread
        // that has not started returns null.
        this.videoThread = new HandlerThread("Recording_video");
        HandlerThread videoThread = this.videoThread;
        if (videoThread != null) {
            videoThread.start();
        }

        videoThread = this.videoThread;
        this.videoHandler = new Handler(videoThread != null ? videoThread.getLooper() : null);
        this.audioThread = new HandlerThread("Recording_audio");
        HandlerThread audioThread = this.audioThread;
        if (audioThread != null) {
            audioThread.start();
        }

        audioThread = this.audioThread;
        this.audioHandler = new Handler(audioThread != null ? audioThread.getLooper() : null);
        // Resetting these lets the same recorder start again after stopRecording has left stopped
        // true and frameReady possibly set.
        this.stopped = false;
        this.clearFrameReady();
        new o();
        Context context = AppUtils.getCurrentActivity();
        GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
        // 131072 is OpenGL ES 2.0.
        if (((ActivityManager) context.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion
                < 131072) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        GPUImageFilter filter = new GPUImageFilter();
        new GPUImageRenderer(filter);
        // Each recording gets a new muxer wrapper, which the encoder built in VideoEncoderStarter
        // receives.
        this.recordingState = new MediaMuxerWrapper();
        int width = AuditionConfig.INSTANCE.getWidth();
        int height = AuditionConfig.INSTANCE.getHeight();
        Handler videoHandler = this.videoHandler;
        if (videoHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingVideoHandler");
            throw null;
        }
        // Encoder setup is queued on the video thread, so it runs before any frame loop queued
        // there later, and its GL context becomes current on the thread that will encode.
        videoHandler.post(new VideoEncoderStarter(this, width, height));
        Handler audioHandler = this.audioHandler;
        if (audioHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingAudioHandler");
            throw null;
        }
        // Audio setup is queued on the audio thread in the same way.
        audioHandler.post(new ActionAdapter(this));
    }

    /**
     * quitSafely lets messages that are already due finish before each looper stops. The encoder
     * and muxer references are dropped so a later startRecording builds new ones, while the
     * Handler fields still point at the quit loopers.
     */
    public final void releaseThreads() {
        HandlerThread audioThread = this.audioThread;
        if (audioThread != null) {
            audioThread.quitSafely();
        }

        HandlerThread videoThread = this.videoThread;
        if (videoThread != null) {
            videoThread.quitSafely();
        }

        this.audioThread = null;
        this.videoThread = null;
        this.audioEncoder = null;
        this.encoder = null;
        this.recordingState = null;
    }

    /**
     * The layout is read once here, so changing recordType mid-recording does not affect the
     * running loop; when none is set it falls back to HalfHalfHorizontal.
     */
    public void startFrameLoop() {
        // Grab a reference to the currently desired layout in this scope so the background thread
        // has something to compose with when it's invoked.
        AppManager instance = AppManager.instance;
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.instance");
        AuditionLayoutType currentLayoutType = instance.getStorageHelper().createAuditionController.recordType;
        if (currentLayoutType == null) {
            currentLayoutType = AuditionLayoutType.HalfHalfHorizontal;
        }

        System.currentTimeMillis();
        Handler videoHandler = this.videoHandler;
        if (videoHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingVideoHandler");
            throw null;
        }

        final AuditionLayoutType layoutType = currentLayoutType;
        videoHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    while (true) {
                        BaseVideoRecorder recorder = BaseVideoRecorder.this;
                        if (recorder.stopped) {
                            return;
                        }

                        // Spins without sleeping until a source delivers a frame or a stop is
                        // requested.
                        if (!recorder.frameReady) {
                            continue;
                        }

                        long start = System.currentTimeMillis();
                        recorder = BaseVideoRecorder.this;
                        if (recorder.stopped) {
                            return;
                        }

                        Bitmap composedFrame = recorder.composeFrame(layoutType);
                        if (composedFrame != null) {
                            // frameReady is cleared before encoding, so a frame delivered while
                            // encoding runs marks the next pass ready rather than being missed.
                            BaseVideoRecorder.this.clearFrameReady();
                            VideoEncoder encoder = BaseVideoRecorder.this.encoder;
                            if (encoder != null) {
                                encoder.encodeFrame(composedFrame);
                            }
                        }

                        // The elapsed time covers composing and encoding in this pass: if they
                        // take 10 ms the thread sleeps 23 ms, and at 33 ms or more it goes
                        // straight to the next pass.
                        long timeElapsed = System.currentTimeMillis() - start;
                        // Throttle to about 30 frames per second.
                        long frameInterval = 33L;
                        if (timeElapsed >= frameInterval) {
                            continue;
                        }

                        Thread.sleep(frameInterval - timeElapsed);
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
            // Set on the caller's thread, possibly before the loop's first pass.
            recordingState.videoFinished = false;
        }

        Handler audioHandler = this.audioHandler;
        if (audioHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingAudioHandler");
            throw null;
        }

        audioHandler.post(new Runnable() {
            @Override
            public final void run() {
                AudioEncoder audioEncoder = BaseVideoRecorder.this.audioEncoder;
                if (audioEncoder != null) {
                    audioEncoder.start();
                }

            }
        });
    }

    /**
     * Builds a composite image using the most-recent frames from the camera & secondary sources,
     * as well as the watermark image. All are drawn into [outputFrame], a copy of which may also be
     * kept as the thumbnail.
     *
     * @return [outputFrame]
     */
    public final Bitmap composeFrame(AuditionLayoutType layoutType) {
        // layoutType must be non-null, since a switch on a null enum throws. Frames are drawn
        // unscaled, and each later draw covers the earlier ones where they overlap.
        switch (layoutType) {
            case FaceTimeVideo:
            case FaceTimeVideoGameOn:
                CreateAuditionController controller =
                        Utils.getAppComponent("AppManager.getInstance()").createAuditionController;
                Canvas frameCanvas = canvas;
                if (frameCanvas != null) {
                    frameCanvas.drawBitmap(secondaryFrame, new Matrix(), null);
                }

                // Place the camera frame at the configured offsets from the top right corner.
                AuditionFaceTimeCameraData cameraData = controller.creationState;
                // For example, width 720, rightOffset 20 and camera width 200 give left 500, so a
                // 200-pixel-wide camera frame ends 20 pixels from the right edge; with no creation
                // state every offset is 0 and left equals the full width.
                int rightOffset = cameraData != null ? cameraData.rightOffset : 0;
                int left = AuditionConfig.INSTANCE.getWidth() - rightOffset;
                cameraData = controller.creationState;
                left = left - (cameraData != null ? cameraData.width : 0);
                cameraData = controller.creationState;
                int top = cameraData != null ? cameraData.topOffset : 0;
                frameCanvas = canvas;
                if (frameCanvas != null) {
                    frameCanvas.drawBitmap(cameraFrame, left, top, null);
                }
                break;
            case HalfHalfVertical:
                // Draw the camera frame, then the secondary frame over its right part.
                Canvas canvas1 = this.canvas;
                if (canvas1 != null) {
                    canvas1.drawBitmap(this.cameraFrame, new Matrix(), null);
                }

                canvas1 = this.canvas;
                if (canvas1 != null) {
                    // secondaryOffsetX is the width times the split ratio from initCanvas, so a
                    // ratio of 0.5 on a 720-wide frame starts the secondary at x 360.
                    canvas1.drawBitmap(this.secondaryFrame, secondaryOffsetX, 0f, null);
                }
                break;

            case HalfHalfHorizontal:
                // Draw the camera frame, then the secondary frame over its bottom part.
                canvas1 = this.canvas;
                if (canvas1 != null) {
                    canvas1.drawBitmap(this.cameraFrame, new Matrix(), null);
                }
                canvas1 = this.canvas;
                if (canvas1 != null) {
                    // secondaryOffsetY works the same way on the height: a ratio of 0.5 on a
                    // 1280-high frame starts the secondary at y 640.
                    canvas1.drawBitmap(this.secondaryFrame, 0f, secondaryOffsetY, null);
                }
                break;

            default:
                // Place the secondary frame on the bottom half.
                canvas1 = this.canvas;
                if (canvas1 != null) {
                    canvas1.drawBitmap(
                            this.secondaryFrame, 0f, (float) AuditionConfig.INSTANCE.getHeight() / 2, null);
                }
                break;
        }

        Bitmap watermark = this.watermarkBitmap;
        WaterMarkCoordinate coordinate = this.watermarkCoordinate;
        // Drawn last, so the watermark sits over both sources.
        if (watermark != null && coordinate != null) {
            Canvas watermarkCanvas = this.canvas;
            if (watermarkCanvas != null) {
                watermarkCanvas.drawBitmap(watermark, coordinate.getX(), coordinate.getY(), null);
            }
        }

        // The first frame is the thumbnail until a later one is selected.
        if (frameCount == 0) {
            // The thumbnail is a copy of outputFrame, so later frames don't change it.
            thumbnail = outputFrame.copy(outputFrame.getConfig(), false);
        }
        // Incremented after the first-frame check, so a thumbnail index of 1 recopies the same
        // first frame and an index of 30 picks the thirtieth composed frame.
        frameCount++;
        AuditionEvent event = this.auditionEvent;
        if (event != null && frameCount == event.getThumbnailFrameIndex()) {
            thumbnail = outputFrame.copy(outputFrame.getConfig(), false);
        }
        if (forceThumbnail) {
            // The caller has asked that the current frame be used as the thumbnail.
            thumbnail = outputFrame.copy(outputFrame.getConfig(), false);
            forceThumbnail = false;
        }

        // The returned bitmap is the shared outputFrame, which the next composition overwrites.
        return outputFrame;
    }

    public final void clearFrameReady() {
        this.frameReady = false;
    }

    /**
     * keepThreads decides whether the queued task also quits both threads, and it is stored as the
     * muxer's hasAudio flag as well.
     */
    public void stopRecording(final boolean keepThreads) {
        this.stopped = true;
        MediaMuxerWrapper recordingState = this.recordingState;
        if (recordingState != null) {
            recordingState.videoFinished = true;
        }

        recordingState = this.recordingState;
        if (recordingState != null) {
            recordingState.hasAudio = keepThreads;
        }

        Handler videoHandler = this.videoHandler;
        if (videoHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingVideoHandler");
            throw null;
        }

        // Queued behind the frame loop on the video thread, so encoder release runs only after the
        // loop has seen stopped and returned.
        videoHandler.post(new Runnable() {
            @Override
            public final void run() {
                BaseEncoder encoder = BaseVideoRecorder.this.encoder;
                if (encoder != null) {
                    // Drains with true only when the encoder's muxer reports audio; audioFinished
                    // is set in both cases before the codec is released.
                    if (encoder.muxer.hasAudio) {
                        encoder.drainEncoder(true);
                    }

                    encoder.muxer.audioFinished = true;
                    encoder.release();
                }

                if (!keepThreads) {
                    BaseVideoRecorder.this.releaseThreads();
                }

            }
        });
        // The thumbnail is saved on the calling thread right away, without waiting for the queued
        // release. A recording that never produced a frame has no thumbnail and writes nothing.
        Bitmap thumbnail = this.thumbnail;
        if (thumbnail != null) {
            try {
                AuditionConfig.INSTANCE.getFolderName();
                File cacheDirectory = FileUtils.getCacheFile("auditions");
                cacheDirectory.mkdir();
                // Save the thumbnail frame as a JPEG in the auditions cache directory.
                if (cacheDirectory.canWrite()) {
                    AuditionConfig.INSTANCE.getThumbnailFileName();
                    // The file name is fixed, so each recording overwrites the previous thumbnail
                    // file; 100 is the highest JPEG quality, and an IOException leaves the file
                    // unwritten without being reported.
                    File thumbnailFile = new File(cacheDirectory, "record-thumbnail.jpeg");
                    FileOutputStream stream = new FileOutputStream(thumbnailFile);
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
