package app.config;

import android.content.Context;

import app.camera.RenderThread;

import com.draviria.joyride.models.Region;

/**
 * Sizes of the camera frames and the preview, shared by the render thread and its readers, and
 * the face effect pass that the render thread drives once per face slot.
 */
public class CameraConfig {
    public static final int CAPTURE_WIDTH = 640;
    public static final int CAPTURE_HEIGHT = 480;

    public enum ColorFormat {
        I420,
        NV21,
        ARGB
    }

    public static CameraConfig instance;
    public static RenderThread renderThread;
    public static Region currentRegion;

    /** Size of the captured camera frame. */
    public static int width = CAPTURE_WIDTH;
    public static int height = CAPTURE_HEIGHT;
    /** Size of the preview sent on, and the size the last frame buffer was made for. */
    public static int previewWidth;
    public static int previewHeight;
    public static int lastPreviewWidth;
    public static int lastPreviewHeight;

    public final Context context;
    public boolean started;
    public boolean facePrepared;
    public int renderedFrames;

    public CameraConfig(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    /** Sets the frame size for a new surface; frames are always captured at the capture size. */
    public void configure() {
        width = CAPTURE_WIDTH;
        height = CAPTURE_HEIGHT;
    }

    public void reset() {
        facePrepared = false;
    }

    public void prepare() {
        facePrepared = true;
    }

    public void render() {
        if (started) {
            renderedFrames++;
        }
    }
}
