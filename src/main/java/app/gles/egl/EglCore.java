package app.gles.egl;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * The render thread's EGL display, config and context. Flag 1 asks for a config an encoder
 * surface can record, flag 2 for GLES 3 with a GLES 2 fallback; rgb565 picks a 16-bit config,
 * which is also the format of the capture ImageReader.
 */
public final class EglCore {
    public static final int FLAG_RECORDABLE = 1;
    public static final int FLAG_TRY_GLES3 = 2;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final EGLDisplay display;
    public final EGLDisplay eglDisplay;
    public EGLConfig config;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public int glVersion;
    /** ImageFormat/PixelFormat of frames read back from this context's surfaces. */
    public final int format;

    public EglCore(EGLContext sharedContext, int flags, boolean rgb565) {
        format = rgb565 ? ImageFormat.RGB_565 : PixelFormat.RGBA_8888;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        eglDisplay = display;
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        EGLContext shared = sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT;
        if ((flags & FLAG_TRY_GLES3) != 0) {
            createContext(flags, 3, rgb565, shared);
        }
        if (context == EGL14.EGL_NO_CONTEXT) {
            createContext(flags, 2, rgb565, shared);
        }
        if (context == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("no EGL context");
        }
    }

    private void createContext(int flags, int version, boolean rgb565, EGLContext shared) {
        int renderableType = version >= 3 ? 0x40 /* EGL_OPENGL_ES3_BIT_KHR */ : EGL14.EGL_OPENGL_ES2_BIT;
        int[] attributes = {
                EGL14.EGL_RED_SIZE, rgb565 ? 5 : 8,
                EGL14.EGL_GREEN_SIZE, rgb565 ? 6 : 8,
                EGL14.EGL_BLUE_SIZE, rgb565 ? 5 : 8,
                EGL14.EGL_ALPHA_SIZE, rgb565 ? 0 : 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                (flags & FLAG_RECORDABLE) != 0 ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL14.EGL_NONE};
        EGLContext created = EGL14.eglCreateContext(display, configs[0], shared, contextAttributes, 0);
        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS && created != null && created != EGL14.EGL_NO_CONTEXT) {
            config = configs[0];
            context = created;
            glVersion = version;
        }
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        context = EGL14.EGL_NO_CONTEXT;
    }
}
