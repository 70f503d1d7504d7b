package app.media.encode;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Environment;
import android.view.Surface;

import java.io.File;

/**
 * H.264 encoder fed through its input surface: each composed frame is drawn onto the surface with
 * GL and stamped with its time.
 */
public final class VideoEncoder extends BaseEncoder {
    public static final File storageDir = Environment.getExternalStorageDirectory();

    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public EglCore eglCore;
    public TextureDrawer drawer;
    private long firstFrameNanos = -1L;

    public VideoEncoder(MediaMuxerWrapper muxer) {
        super(muxer);
    }

    public void encodeFrame(Bitmap frame) {
        drainEncoder(false);
        drawer.draw(frame);
        long now = System.nanoTime();
        if (firstFrameNanos < 0) {
            firstFrameNanos = now;
        }
        EGLExt.eglPresentationTimeANDROID(eglCore.display, eglCore.surface, now - firstFrameNanos);
        EGL14.eglSwapBuffers(eglCore.display, eglCore.surface);
    }

    @Override
    protected void signalEndOfStream() {
        codec.signalEndOfInputStream();
    }

    @Override
    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        super.release();
    }

    /** An EGL context whose window surface is the encoder's input surface. */
    public static final class EglCore {
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;

        public final EGLDisplay display;
        public final EGLContext context;
        public final EGLSurface surface;
        public final Surface inputSurface;

        public EglCore(Surface inputSurface) {
            this.inputSurface = inputSurface;
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new IllegalStateException("eglInitialize failed");
            }
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                throw new IllegalStateException("no recordable EGL config");
            }
            int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
            int[] surfaceAttributes = {EGL14.EGL_NONE};
            surface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, surfaceAttributes, 0);
        }

        public void release() {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            inputSurface.release();
        }
    }
}
