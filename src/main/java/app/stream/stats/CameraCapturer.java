package app.stream.stats;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.draviria.joyride.recording.IBitmapVideoFrameListener;
import com.opentok.android.BaseVideoCapturer;
import com.ulsee.masktryon.OnTakePicListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The one camera capturer shared by calls, shows and audition recording. Frames come in as
 * bitmaps from the render thread; the last one is kept for takePicture.
 */
public class CameraCapturer extends BaseVideoCapturer implements BaseVideoCapturer.CaptureSwitch {
    public static CameraCapturer instance;

    /** The face-AR preview view; null until the SDK has made one. */
    public ViewGroup sdkSession;
    public IBitmapVideoFrameListener bitmapFrameListener;
    public boolean videoMuted;
    public boolean gameShowMode;
    public boolean initFailed;
    public boolean paused;
    public boolean overrideFlag;
    public boolean previewOverride;
    public boolean filterMode;
    public boolean frontCamera = true;
    public boolean prepared;
    public boolean captureStarted;
    private Bitmap lastFrame;
    /** The device camera a started capture takes its frames from: the front one or the back one, as frontCamera says. */
    private Camera camera;

    public static synchronized CameraCapturer getInstance() {
        if (instance == null) {
            instance = new CameraCapturer();
            // the face-AR SDK is not on this build's devices: its preview is a plain container
            if (app.support.AppUtils.getAppContext() != null) {
                instance.sdkSession = new android.widget.FrameLayout(app.support.AppUtils.getAppContext());
            }
        }
        return instance;
    }

    public void prepare() {
        prepared = true;
    }

    @Override
    public int startCapture() {
        captureStarted = true;
        openCamera();
        return 0;
    }

    @Override
    public int stopCapture() {
        captureStarted = false;
        if (camera != null) {
            camera.release();
            camera = null;
        }
        return 0;
    }

    /** Switches to the other camera; a started capture goes on from it. */
    @Override
    public void cycleCamera() {
        frontCamera = !frontCamera;
        if (captureStarted) {
            stopCapture();
            startCapture();
        }
    }

    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; camera == null && id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == frontCamera) {
                try {
                    camera = Camera.open(id);
                    initFailed = false;
                } catch (RuntimeException e) {
                    initFailed = true;
                }
            }
        }
    }

    @Override
    public boolean isCaptureStarted() {
        return captureStarted;
    }

    public void pauseVideo() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    public void setVideoMuted(boolean muted) {
        videoMuted = muted;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setPreviewOverride(boolean override) {
        previewOverride = override;
    }

    public void updateFilterMode(boolean enabled) {
        filterMode = enabled;
    }

    /** Frames reach the recorder only while the capturer is neither paused nor muted. */
    public void onBitmapCaptured(Bitmap bitmap) {
        synchronized (this) {
            lastFrame = bitmap;
        }
        IBitmapVideoFrameListener listener = bitmapFrameListener;
        if (listener != null && !paused && !videoMuted) {
            listener.onCameraFrameReceived(bitmap);
        }
    }

    /** Saves the last captured frame as a JPEG at path; fails when no frame came in yet. */
    public void takePicture(String path, OnTakePicListener listener) {
        Bitmap frame;
        synchronized (this) {
            frame = lastFrame;
        }
        boolean saved = false;
        if (frame != null && path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                saved = frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                saved = false;
            }
        }
        if (listener != null) {
            if (saved) {
                listener.onTakePicSuccess();
            } else {
                listener.onTakePicFail();
            }
        }
    }

    public void release() {
        stopCapture();
        bitmapFrameListener = null;
        synchronized (this) {
            lastFrame = null;
        }
        sdkSession = null;
        instance = null;
    }
}
