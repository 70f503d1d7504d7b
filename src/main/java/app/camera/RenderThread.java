/*
 * Runs a dedicated looper thread that owns an EGL context and draws the camera texture through one
 * of two filter chains, using a coordinate buffer picked by rotation and lens. It can then run
 * per-face passes driven by landmark arrays. Other threads block in awaitReady until run() has
 * created the handler and EGL core, and then post work to that handler. When the looper quits,
 * run() releases the preview surface and the EGL state. ImageReader frames are copied into a
 * reused bitmap sized through updatePreviewSize and passed to the camera capturer or to the frame
 * dispatcher, and setRecording attaches a record pipeline's input surface as an extra EGL target.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.GLES30;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.SurfaceHolder;

import app.audition.creation.layout.AuditionLayoutType;
import app.concurrent.PriorityTask;
import app.concurrent.priority.Priority;
import app.config.CameraConfig;
import app.game.base.BaseGame;
import app.game.base.GameManager;
import app.gameshow.host.GameShowSession;
import app.gles.egl.EglCore;
import app.gles.egl.PreviewSource;
import app.record.AudioEncoder;
import app.record.RecordPipeline;
import app.record.VideoEncoder;
import app.resource.OrientationSensor;
import app.stream.stats.CameraCapturer;
import app.threading.NamedThreadFactory;
import audition.model.AuditionCameraData;
import audition.model.AuditionFaceTimeCameraData;
import audition.upload.AuditionConfig;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.Region;
import com.ulsee.UlsFaceAR;
import com.ulsee.masktryon.OnTakePicListener;
import com.ulsee.record.MediaEncoder;
import com.ulsee.renderer.IImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Frame-available callbacks are ignored, and image loading is served by getImage; the GL work runs
 * through RenderHandler on this thread's looper.
 */
public class RenderThread extends Thread implements SurfaceTexture.OnFrameAvailableListener, IImageLoader {

    public boolean fullRender = true;
    public boolean secondaryRender = false;

    /**
     * When true, every image delivered to imageListener sets pendingFrame after the image is
     * closed.
     */
    public boolean renderOnFrame = true;

    /**
     * The constructor overwrites this with 42, and render passes that id as the camera texture to
     * both filter chains.
     */
    public int textureId = -1;
    /**
     * Assigned inside run() on this thread and set back to null after the looper exits, so it is
     * null before start and after shutdown.
     */
    public volatile RenderHandler handler;

    public Context appContext;

    public static boolean sensorEnabled = false;
    /**
     * These statics are shared by every instance; render expects rotation to be 0, 90, 180 or 270.
     */
    public static int rotation = 0;
    public static boolean mirrored = false;
    public static boolean faceDetectionEnabled = false;
    public static UlsFaceAR.FaceDetectionCallback faceCallback = null;
    /**
     * The constructor writes this static, so the most recently constructed instance's sensor is
     * the one registerSensor and unregisterSensor act on.
     */
    public static OrientationSensor orientationSensor = null;

    public boolean sensorActive = true;

    public SurfaceHolder surfaceHolder;
    public int surfaceWidth, surfaceHeight;

    public SurfaceTexture surfaceTexture;
    public EglCore eglCore;
    public PreviewSource previewSource, pictureWriter, secondarySource = null;

    /**
     * ready is written and waited on only while holding readyLock; run() sets it true once the
     * handler and EGL core exist and false after teardown.
     */
    public Object readyLock = new Object();
    public boolean ready = false;
    public Rect displayRect;
    public int frameCount = 0;
    public long lastResetTime = 0;
    public ResetTask resetTask;
    /**
     * Cleared by ResetTask when it runs; volatile because the task can run on another thread than
     * the one reading the flag.
     */
    public volatile boolean resetPending = false;

    public boolean frontFacing = true;

    public FaceArSession renderer;
    public int faceCount = 0;
    /**
     * Each outer array has faceCount slots whose inner arrays start null; landmark arrays hold x,y
     * pairs, so index 2*k is the x and 2*k+1 the y of landmark k.
     */
    public float[][] faceLandmarks, faceLandmarksPrev, faceExtra, faceAux, faceAux2;
    public float[] faceScores;

    public boolean faceTracking = true;

    public boolean pendingFrame = false;

    public boolean stopped = false;

    public ExecutorService executor;

    public boolean recording = false;
    public RecordPipeline recordPipeline;
    public File outputFile;

    /**
     * These cache the plane layout and size of the last ImageReader image; a change in any of them
     * makes imageListener rebuild frameBitmap.
     */
    public int[] pixelBuffer;
    public int pixelStride;
    public int rowStride;
    public int imageWidth;
    public int imageHeight;
    public ImageReader imageReader = null;

    public Bitmap frameBitmap;

    /**
     * Set only on the copyFrameToPixels call that reallocated pixelBuffer, and forwarded to
     * frameListener.dispatchFrame with the pixels.
     */
    public boolean pixelsDirty = false;
    public boolean pausedFlag = false;

    /**
     * imageListener checks and clears this and then saves the current frameBitmap to outputPath.
     */
    public boolean takePicPending = false;

    // Render requests set from other threads and read by the render handler.
    public volatile boolean renderFinished = false;
    public volatile boolean renderRequested = false;
    public volatile boolean captureRequested = false;
    public volatile boolean captureReady = false;
    public int pendingMode = 0;
    public boolean mirrorEnabled = false;
    public int pictureCount;
    public OnTakePicListener takePicListener;
    public String outputPath;

    /**
     * Allocates the per-face arrays with faceCount slots each and registers this object as the
     * texture's frame listener.
     */
    public RenderThread(SurfaceHolder holder, Context context, SurfaceTexture surfaceTexture, String fpName, int faceCount) {
        super();
        this.faceCount = faceCount;
        this.textureId = 42;
        this.surfaceTexture = surfaceTexture;
        this.surfaceTexture.setOnFrameAvailableListener(this);

        this.surfaceHolder = holder;
        this.appContext = context;
        displayRect = new Rect();
        faceLandmarks = new float[this.faceCount][];
        faceLandmarksPrev = new float[this.faceCount][];
        faceExtra = new float[this.faceCount][];
        faceScores = new float[this.faceCount];
        faceAux = new float[this.faceCount][];
        faceAux2 = new float[this.faceCount][];

        this.orientationSensor = new OrientationSensor(context);

        // A pool of one thread, so tasks submitted to the executor run one at a time in submission
        // order.
        executor = Executors.newFixedThreadPool(1, new NamedThreadFactory(Thread.NORM_PRIORITY, "procNRender"));

        resetTask = new ResetTask();
    }

    /**
     * Must run on the thread whose EGL context is current. isPendingFrame chooses which filter
     * chain draws the camera texture, and threeD adds the per-face pass.
     */
    public void render(boolean threeD, final boolean isPendingFrame) {

        // Acts as a one-time flag: when set, the call with the camera size runs and the flag is
        // cleared, so later frames skip it.
        if (x0.a.a.a.a.y.a.k) {
            x0.a.a.a.a.y.a.b(CameraConfig.width, CameraConfig.height);
            x0.a.a.a.a.y.a.k = false;
        }

        GLES30.glViewport(0, 0, CameraConfig.width, CameraConfig.height);

        final FloatBuffer camBuffer;
        // Each quarter turn has separate front and rear buffers; any other rotation leaves
        // camBuffer null, and that null is passed on to onDraw.
        switch (rotation) {
            case 0:
                camBuffer = (frontFacing) ? x0.a.a.a.a.y.a.A : x0.a.a.a.a.y.a.w;
                break;
            case 90:
                camBuffer = (frontFacing) ? x0.a.a.a.a.y.a.B : x0.a.a.a.a.y.a.x;
                break;
            case 180:
                camBuffer = (frontFacing) ? x0.a.a.a.a.y.a.C : x0.a.a.a.a.y.a.y;
                break;
            case 270:
                camBuffer = (frontFacing) ? x0.a.a.a.a.y.a.D : x0.a.a.a.a.y.a.z;
                break;
            default:
                camBuffer = null;
        }

        // Rendering camera
        if (isPendingFrame) {
            // The last argument flips with the parity of the chain's mergedFilters count: 4
            // filters select E, 3 select F.
            x0.a.a.a.a.y.a.a.onDraw(this.textureId, camBuffer, x0.a.a.a.a.y.a.a.mergedFilters.size() % 2 == 0 ? x0.a.a.a.a.y.a.E : x0.a.a.a.a.y.a.F);
        } else {
            x0.a.a.a.a.y.a.b.onDraw(this.textureId, camBuffer, x0.a.a.a.a.y.a.b.mergedFilters.size() % 2 == 0 ? x0.a.a.a.a.y.a.E : x0.a.a.a.a.y.a.F);
        }
        if (threeD) {
            // face tracking
            for (int i = 0; i < faceCount; i++) {
                if (faceLandmarks[i] == null) {
                    CameraConfig.instance.reset();
                    CameraConfig.instance.render();
                } else if (faceExtra != null && faceScores[i] > 0) {
                    renderer.prepare();

                    if (frontFacing) {
                        CameraConfig.instance.prepare();
                    } else {
                        // rear camera: landmarks rotated by 180 degrees
                        float[] outFaceLm = new float[198];
                        float[] landmarks = faceLandmarks[i];
                        if (landmarks != null) {
                            for (int k = 0; k < 99; k++) {
                                outFaceLm[k * 2] = CameraConfig.width - landmarks[k * 2];
                                outFaceLm[k * 2 + 1] = CameraConfig.height - landmarks[k * 2 + 1];
                            }
                        }
                        CameraConfig.instance.prepare();
                    }
                    CameraConfig.instance.render();
                }
                GLES30.glFlush();
            }
            // face tracking end
        }
    }

    /**
     * Sets CameraConfig.previewWidth and previewHeight from the first source that applies: the
     * active game show's frame size, the audition layout while recording, or the surface aspect
     * ratio. The result is then passed to two calls that differ only in their last three
     * arguments.
     */
    public final void updatePreviewSize() {
        DisplayMetrics displayMetrics = JoyrideApplication.appContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float surfaceW = surfaceWidth;
        float surfaceH = surfaceHeight;
        Pair<Integer, Integer> previewDimensions = null;

        BaseGame currentGame = GameManager.getInstance().currentGame;
        // A game show frame size takes priority and also skips the even-height rounding below.
        if (currentGame instanceof GameShowSession) {
            previewDimensions = ((GameShowSession) currentGame).getFrameSize();
        }

        if (previewDimensions == null) {
            if (AppManager.getInstance().getAuditionManager().createAuditionController.recordingInProgress) {
                AuditionLayoutType layoutType = AppManager.getInstance().getAuditionManager().createAuditionController.recordType;
                // switches on the layout's ordinal, null counts as HalfHalfHorizontal
                switch ((layoutType == null ? AuditionLayoutType.HalfHalfHorizontal : layoutType).ordinal()) {
                    case 0: {
                        float heightScaleFactor = AppManager.getInstance().getAuditionManager().createAuditionController.getCameraPercent();
                        // Width stays fixed and height scales by twice the camera percent; with a
                        // video height of 1280, a percent of 0.25 gives 640 and 0.5 gives 1280.
                        previewDimensions = new Pair<Integer, Integer>(AuditionConfig.VideoSizeAlt.INSTANCE.getVideoWidth(), (int) (heightScaleFactor * 2.0F * AuditionConfig.VideoSizeAlt.INSTANCE.getVideoHeight()));
                        break;
                    }
                    case 1: {
                        float widthScaleFactor = AppManager.getInstance().getAuditionManager().createAuditionController.getCameraPercent();
                        // The mirror of case 0: height stays fixed and width is the video width
                        // times twice the camera percent.
                        previewDimensions = new Pair<Integer, Integer>((int) (widthScaleFactor * 2.0F * AuditionConfig.VideoSize.INSTANCE.getVideoWidth()), AuditionConfig.VideoSize.INSTANCE.getVideoHeight());
                        break;
                    }
                    case 3:
                    case 7: {
                        AuditionFaceTimeCameraData cameraData = AppManager.getInstance().getAuditionManager().createAuditionController.creationState;
                        // Missing creation state yields a 0 by 0 preview rather than an exception.
                        int width = cameraData != null ? cameraData.width : 0;
                        int height = cameraData != null ? cameraData.height : 0;
                        previewDimensions = new Pair<Integer, Integer>(width, height);
                        break;
                    }
                    case 4: {
                        previewDimensions = new Pair<Integer, Integer>(AuditionConfig.CameraSize.INSTANCE.getCameraWidth(), AuditionConfig.CameraSize.INSTANCE.getCameraHeight());
                        break;
                    }
                    case 6: {
                        AuditionCameraData cameraData = AppManager.getInstance().getAuditionManager().createAuditionController.stateTracker;
                        int width = cameraData != null ? cameraData.width : 0;
                        int height = cameraData != null ? cameraData.height : 0;
                        previewDimensions = new Pair<Integer, Integer>(width, height);
                        break;
                    }
                    default:
                        previewDimensions = new Pair<Integer, Integer>(AuditionConfig.VideoSizeAlt.INSTANCE.getVideoWidth(), AuditionConfig.VideoSizeAlt.INSTANCE.getVideoHeight());
                }
                CameraConfig.previewWidth = previewDimensions.first;
                CameraConfig.previewHeight = previewDimensions.second;
            } else {
                // A surface as wide as the screen gets width 320, others 160, and height keeps the
                // surface aspect ratio. For example, a full-screen 1080x1920 surface gives
                // 320*1920/1080 = 568 after truncation.
                if (surfaceW == screenWidth) {
                    CameraConfig.previewWidth = 320;
                } else {
                    CameraConfig.previewWidth = 160;
                }
                CameraConfig.previewHeight = (int) (CameraConfig.previewWidth * surfaceH / surfaceW);
            }
            // Rounds odd heights up by one, so 569 becomes 570; this applies to audition and
            // surface-derived sizes only.
            if ((CameraConfig.previewHeight % 2) != 0) {
                CameraConfig.previewHeight += 1;
            }
        } else {
            CameraConfig.previewWidth = previewDimensions.first;
            CameraConfig.previewHeight = previewDimensions.second;
        }

        x0.a.a.a.a.y.a.a(CameraConfig.previewWidth, CameraConfig.previewHeight, x0.a.a.a.a.y.a.H, false, true);
        x0.a.a.a.a.y.a.a(CameraConfig.previewWidth, CameraConfig.previewHeight, x0.a.a.a.a.y.a.I, true, true);
    }

    public void registerSensor() {
        // Uses the static sensor, so the call returns without changing sensorActive when no
        // instance has created one.
        OrientationSensor sensor = orientationSensor;

        if (sensor == null) {
            return;
        }
        SensorManager manager = sensor.sensorManager;
        manager.registerListener(sensor, sensor.sensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorActive = true;

    }

    public void unregisterSensor() {
        OrientationSensor sensor = orientationSensor;

        if (sensor == null) {
            return;
        }
        sensor.sensorManager.unregisterListener(sensor);
        sensorActive = false;
    }

    /**
     * Blocks until the thread's Looper and handler have been set up.
     */
    public void awaitReady() {

        // Rechecks ready in a loop, so a spurious wakeup cannot return early; interrupts are
        // swallowed and the wait resumes.
        synchronized (readyLock) {
            while (!ready) {
                try {
                    readyLock.wait();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public Bitmap getImage(String s) {
        Region region = CameraConfig.currentRegion;
        Bitmap bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(s, null, null);
        if (region != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("page name : ").append(region.getPage().getImageName())
                    .append(" left : ").append(region.getLeft())
                    .append(" top : ").append(region.getTop())
                    .append(" width : ").append(region.getWidth())
                    .append(" height : ").append(region.getHeight())
                    .append(" index : ").append(region.getIndex());

            bitmap = Bitmap.createBitmap(bitmap, region.getLeft(), bitmap.getHeight() - region.getTop() - region.getHeight(), region.getWidth(), region.getHeight());
        }
        return bitmap;
    }

    @Override
    public void run() {
        // The looper must be prepared before the handler is built so the handler binds to this
        // thread. The EGL core is created before ready is raised, so work posted after awaitReady
        // finds it.
        Looper.prepare();
        this.handler = new RenderHandler(this);
        eglCore = new EglCore(null, 3, true);
        synchronized (readyLock) {
            ready = true;
            readyLock.notify();
        }

        // Blocks until the looper is quit; everything below is teardown on this thread.
        Looper.loop();
        try {
            if (previewSource != null) {
                previewSource.release();
                previewSource = null;
            }

            renderer = null;
            CameraConfig.instance = null;

            // Detaches the context from any surface before eglCore.release, after the preview
            // surface has been released while the context was still current.
            if (!EGL14.eglMakeCurrent(eglCore.display, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        eglCore.release();
        handler = null;
        executor.shutdown();

        // Clearing ready last lets a later awaitReady call block again instead of seeing stale
        // state.
        synchronized (readyLock) {
            ready = false;
        }
    }

    /**
     * Averages the x coordinates (horStretch) or y coordinates of landmarks l1 and l2 and divides
     * by the camera width or height. For example, x values 300 and 340 with width 720 give
     * 640/1440 ≈ 0.444. Returns -100 when the face has no landmarks.
     */
    public final float landmarkRatio(int i, int l1, int l2, boolean horStretch) {
        if (faceLandmarks[i] != null) {
            if (horStretch) {
                float w1 = faceLandmarks[i][2 * l1];
                float w2 = faceLandmarks[i][2 * l2];
                return (w1 + w2) / (2 * CameraConfig.width);
            } else {
                float h1 = faceLandmarks[i][2 * l1 + 1];
                float h2 = faceLandmarks[i][2 * l2 + 1];
                return (h1 + h2) / (2 * CameraConfig.height);
            }
        }
        return -100;
    }

    /**
     * Returns the Euclidean distance between two landmarks of one face, with both differences
     * divided by CameraConfig.width. A dx of 72 and a dy of 0 at width 720 give 0.1. Returns -100
     * when the face has no landmarks.
     */
    public final float landmarkDistance(int face, int lm1, int lm2) {
        if (faceLandmarks[face] != null) {

            float xdiff = (faceLandmarks[face][lm1 * 2] - faceLandmarks[face][lm2 * 2]) / CameraConfig.width;
            float ydiff = (faceLandmarks[face][lm1 * 2 + 1] - faceLandmarks[face][lm2 * 2 + 1]) / CameraConfig.width;
            String s = "xdiff, ydiff:" + xdiff + "," + ydiff;
            return (float) (Math.sqrt(xdiff * xdiff + ydiff * ydiff));


        }
        return -100;
    }

    public final float pointDistance(float x1, float y1, float x2, float y2) {
        float xdiff = (x1 - x2);
        float ydiff = (y1 - y2);
        return (float) (Math.sqrt(xdiff * xdiff + ydiff * ydiff));
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    /**
     * A call that repeats the current state does nothing. Starting reads previewSource's size for
     * the encoder and displayRect, so previewSource must already exist.
     */
    public void setRecording(boolean state, String path) {
        if (state == recording) return;
        if (state) {
            outputFile = new File(path);
            int width = previewSource.getWidth();
            int height = previewSource.getHeight();
            displayRect.set(0, 0, width, height);
            try {
                recordPipeline = new RecordPipeline(outputFile.getAbsolutePath());
                // The encoder objects are not kept here; the code reads them back from the
                // pipeline's fields and calls d() on both, then g() on both, in that order.
                new VideoEncoder(recordPipeline, null, width, height);
                new AudioEncoder(recordPipeline, null);
                MediaEncoder videoEncoder = recordPipeline.videoEncoder;
                if (videoEncoder != null) {
                    videoEncoder.d();
                }
                MediaEncoder audioEncoder = recordPipeline.audioEncoder;
                if (audioEncoder != null) {
                    audioEncoder.d();
                }
                videoEncoder = recordPipeline.videoEncoder;
                if (videoEncoder != null) {
                    videoEncoder.g();
                }
                audioEncoder = recordPipeline.audioEncoder;
                if (audioEncoder != null) {
                    audioEncoder.g();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                recordPipeline = null;
                return;
            }
            // The video encoder's input surface becomes an EGL output target sharing eglCore, so
            // frames drawn into it reach the encoder.
            pictureWriter = new PreviewSource(eglCore, ((VideoEncoder) recordPipeline.getVideoEncoder()).inputSurface, true);
        } else {
            // Calls h() on each encoder and drops the pipeline references before releasing the
            // encoder-side surface.
            if (recordPipeline != null) {
                MediaEncoder videoEncoder = recordPipeline.videoEncoder;
                if (videoEncoder != null) {
                    videoEncoder.h();
                }
                recordPipeline.videoEncoder = null;
                MediaEncoder audioEncoder = recordPipeline.audioEncoder;
                if (audioEncoder != null) {
                    audioEncoder.h();
                }
                recordPipeline.audioEncoder = null;
                recordPipeline = null;
            }
            if (pictureWriter != null) {
                pictureWriter.release();
                pictureWriter = null;
            }
        }
        // Reached only after setup succeeded or teardown ran, so recording reflects the actual
        // state.
        recording = state;
    }

    /**
     * Runs at IMMEDIATE priority; it stamps lastResetTime with the current wall-clock time and
     * clears resetPending.
     */
    public class ResetTask extends PriorityTask {

        public ResetTask() {
            super(Priority.IMMEDIATE);
        }

        @Override
        public void run() {
            lastResetTime = System.currentTimeMillis();
            resetPending = false;
        }
    }

    /**
     * acquireLatestImage drops older queued images, so only the newest frame is processed. The
     * bitmap is rebuilt when the plane strides or the image size change, and the preview size is
     * recomputed at the same time.
     */
    public ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                image = reader.acquireLatestImage();
                if (frameBitmap == null
                        || pixelStride != image.getPlanes()[0].getPixelStride()
                        || rowStride != image.getPlanes()[0].getRowStride()
                        || imageWidth != image.getWidth()
                        || imageHeight != image.getHeight()) {

                    pixelStride = image.getPlanes()[0].getPixelStride();
                    rowStride = image.getPlanes()[0].getRowStride();
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();

                    updatePreviewSize();
                    // The bitmap width includes the row padding in pixels, so copyPixelsFromBuffer
                    // can take the padded rows as they are. Width 720, pixelStride 4 and rowStride
                    // 3072 give 192 bytes of padding, that is 48 pixels, for a 768-wide bitmap.
                    int rowPadding = rowStride - pixelStride * imageWidth;
                    if (reader.getImageFormat() == ImageFormat.RGB_565) {
                        frameBitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.RGB_565);
                    } else {
                        frameBitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.ARGB_8888);
                    }
                }

                // Rewinding makes the copy start at the first byte regardless of where the buffer
                // position was left.
                image.getPlanes()[0].getBuffer().rewind();
                frameBitmap.copyPixelsFromBuffer(image.getPlanes()[0].getBuffer());

                // A front-camera frame goes to the capturer as a bitmap. Otherwise the top-left
                // preview-sized region goes to frameListener as an int array, together with the
                // resize flag.
                if (isFrontCamera()) {
                    CameraCapturer.getInstance().onBitmapCaptured(frameBitmap);
                } else {
                    int[] pixels = copyFrameToPixels(RenderThread.this);
                    frameListener.dispatchFrame(CameraConfig.lastPreviewWidth, CameraConfig.lastPreviewHeight, pixelsDirty, pixels);
                }
                if (takePicPending) {
                    takePicPending = false;
                    // Uses the last copied preview size, so the saved picture is the top-left
                    // preview-sized region of frameBitmap.
                    savePicture(outputPath, CameraConfig.lastPreviewWidth, CameraConfig.lastPreviewHeight, frameBitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally returns the buffer to the reader even after an exception;
                // ImageReader stops delivering new images once its maximum count of images is held
                // open.
                if (image != null) {
                    image.close();
                }

            }

            // Runs after the try block whether or not processing succeeded.
            if (renderOnFrame) {
                pendingFrame = true;
            }
        }
    };

    public FrameDispatcher frameListener;

    /**
     * Returns null until the first bitmap exists. pixelsDirty is cleared first, so it is true only
     * on the call that reallocates. A changed preview size, for example 320x568, allocates 181760
     * ints and records that size as last copied. Otherwise the same array is refilled and
     * returned.
     */
    public static int[] copyFrameToPixels(RenderThread instance) {
        if (instance.frameBitmap == null) return null;
        instance.pixelsDirty = false;
        if (instance.pixelBuffer == null ||
                CameraConfig.lastPreviewWidth != CameraConfig.previewWidth ||
                CameraConfig.lastPreviewHeight != CameraConfig.previewHeight) {

            CameraConfig.lastPreviewWidth = CameraConfig.previewWidth;
            CameraConfig.lastPreviewHeight = CameraConfig.previewHeight;
            instance.pixelsDirty = true;
            instance.pixelBuffer = new int[CameraConfig.lastPreviewWidth * CameraConfig.lastPreviewHeight];
        }
        instance.frameBitmap.getPixels(instance.pixelBuffer, 0, CameraConfig.lastPreviewWidth, 0, 0, CameraConfig.lastPreviewWidth, CameraConfig.lastPreviewHeight);
        return instance.pixelBuffer;
    }

    public final boolean isFrontCamera() {
        return CameraCapturer.getInstance().isFrontCamera();
    }

    /**
     * With a null source this reads the currently bound GL framebuffer, so it must run on the GL
     * thread. With a source it draws the top-left width x height region into a new ARGB bitmap.
     * The result is written as JPEG quality 90, and success or failure is reported to
     * takePicListener when one is set.
     */
    public final void savePicture(String path, int width, int height, Bitmap sourceBmp) {
        Bitmap outputBmp;

        if (sourceBmp == null) {
            // Four bytes per pixel for RGBA, so 720x1280 needs 3686400 bytes.
            ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            buf.rewind();
            Date first = new Date();
            GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buf);
            Date second = new Date();
            byte[] rowBytes = new byte[width * 4];
            // flip the rows vertically
            for (int i = 0; i < height / 2; i++) {
                buf.get(rowBytes);
                System.arraycopy(buf.array(), buf.limit() - buf.position(), buf.array(), buf.position() - rowBytes.length, rowBytes.length);
                System.arraycopy(rowBytes, 0, buf.array(), buf.limit() - buf.position(), rowBytes.length);
            }
            buf.rewind();
            Date third = new Date();
            outputBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            buf.rewind();

            outputBmp.copyPixelsFromBuffer(buf);
        } else {
            outputBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBmp);
            canvas.drawBitmap(sourceBmp, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(new File(path)));
            // Any exception from opening, compressing or recycling goes to onTakePicFail; the
            // stream is closed in finally, and close errors are ignored.
            outputBmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            outputBmp.recycle();
            if (takePicListener != null)
                takePicListener.onTakePicSuccess();
        } catch (Exception e) {
            if (takePicListener != null)
                takePicListener.onTakePicFail();
        } finally {
            if (bos != null)
                try {
                    bos.close();
                } catch (Exception e) {
                }
        }
    }
}
