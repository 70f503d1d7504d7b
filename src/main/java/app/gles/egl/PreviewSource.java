package app.gles.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface of the render thread's context over a Surface: the preview, the capture
 * ImageReader or an encoder input. With releaseSurface the Surface itself is released with it.
 */
public final class PreviewSource {
    public final EglCore eglCore;
    public EGLSurface eglSurface;
    public Surface surface;
    public final boolean releaseSurface;

    public PreviewSource(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        int[] attributes = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglCore.display, eglCore.config, surface, attributes, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("eglCreateWindowSurface failed");
        }
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(eglCore.display, eglSurface, eglSurface, eglCore.context)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(eglCore.display, eglSurface);
    }

    public int getWidth() {
        return query(EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return query(EGL14.EGL_HEIGHT);
    }

    private int query(int what) {
        int[] value = new int[1];
        EGL14.eglQuerySurface(eglCore.display, eglSurface, what, value, 0);
        return value[0];
    }

    public void releaseEglSurface() {
        if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
        }
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public void release() {
        releaseEglSurface();
        if (surface != null && releaseSurface) {
            surface.release();
        }
        surface = null;
    }
}
