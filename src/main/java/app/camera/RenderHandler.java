/*
 * Runs the render thread's GL work one message at a time, choosing a branch in handleMessage by
 * message id and reading and writing fields on a RenderThread held through a weak reference. The
 * prepare branch creates the preview EGL target, makes it current and, on the first run only,
 * creates the face session and CameraConfig.instance. The size-change branch relies on that
 * instance and on the preview target, sizes the viewport and rebuilds the ImageReader-backed
 * secondary target. The prefilter branch draws one frame to the preview, to the recording encoder
 * surface while recording, and to the ImageReader surface when a render or capture is requested.
 * Each pass makes the preview target current again before it ends.
 */
package app.camera;

import android.graphics.RectF;
import android.media.ImageReader;
import android.opengl.EGLExt;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import app.config.CameraConfig;
import app.gles.egl.PreviewSource;
import app.record.RecordPipeline;
import app.stream.StreamState;
import app.support.Logger;
import app.util.Utils;

import java.lang.ref.WeakReference;

import static android.opengl.GLES30.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES30.GL_SCISSOR_TEST;
import static android.opengl.GLES30.glClear;
import static android.opengl.GLES30.glClearColor;
import static android.opengl.GLES30.glDisable;
import static android.opengl.GLES30.glEnable;
import static android.opengl.GLES30.glScissor;
import static android.opengl.GLES30.glViewport;

public class RenderHandler extends Handler {
    /**
     * Message ids are spread out with gaps; ids 2, 3 and 23 are accepted as no-ops, and any id not
     * listed reaches the default branch and throws.
     */
    private static final int RENDER_MSG_PREPARE = 0;
    private static final int RENDER_MSG_SIZE_CHANGED = 1;
    private static final int RENDER_MSG_ROTATION = 10;
    private static final int RENDER_MSG_FACE_PARTS = 11;
    private static final int RENDER_MSG_FACE_DETECTION = 12;
    private static final int RENDER_MSG_MIRROR = 14;
    private static final int RENDER_MSG_RECORDING_STARTED = 17;
    private static final int RENDER_MSG_RECORDING_STOPPED = 18;
    private static final int RENDER_MSG_RECORDING_PAUSED = 19;
    private static final int RENDER_MSG_RECORDING_RESUMED = 20;
    private static final int RENDER_MSG_SHOT = 21;
    private static final int RENDER_MSG_PREFILTER = 22;

    /**
     * A weak reference lets queued messages exist without keeping the RenderThread alive; once it
     * is collected, every later message is dropped.
     */
    public WeakReference<RenderThread> rendererRef;

    public RenderHandler(RenderThread rendererRef) {
        this.rendererRef = new WeakReference<RenderThread>(rendererRef);
    }

    /**
     * Only queues one of two ids, so the pause or resume takes effect later, when the handler's
     * looper runs it, not during this call.
     */
    public void postPaused(boolean paused) {
        sendMessage(obtainMessage(paused ? RENDER_MSG_RECORDING_PAUSED : RENDER_MSG_RECORDING_RESUMED));
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        RenderThread renderer = rendererRef.get();
        if (renderer == null) {
            return;
        }

        switch (what) {
            case RENDER_MSG_PREPARE: {
                try {
                    // The preview target wraps the surface holder's surface and must be made
                    // current here, because later branches issue GL calls without binding it
                    // first.
                    renderer.previewSource = new PreviewSource(renderer.eglCore, renderer.surfaceHolder.getSurface(), false);
                    renderer.previewSource.makeCurrent();
                    // Only the first prepare builds the face session and the shared CameraConfig;
                    // later prepares with renderer.renderer already set reuse both.
                    if (renderer.renderer == null) {
                        FaceArSession faceArSession = new FaceArSession(renderer.appContext);
                        renderer.renderer = faceArSession;
                        CameraConfig.instance = new CameraConfig(renderer.appContext);
                        CameraConfig.instance.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These assignments sit outside the try, so they run even when building the
                // preview target throws.
                renderer.textureId = 42;
                renderer.secondaryRender = true;
                break;
            }
            case RENDER_MSG_SIZE_CHANGED: {
                int width = msg.arg1;
                int height = msg.arg2;
                String str = new StringBuilder().append("Width: ").append(width).append(" Height: ").append(height).toString();
                try {
                    // Width and height arrive in arg1 and arg2, and are stored before configure
                    // and updatePreviewSize run.
                    renderer.surfaceWidth = width;
                    renderer.surfaceHeight = height;
                    CameraConfig.instance.configure();
                    glViewport(0, 0, renderer.surfaceWidth, renderer.surfaceHeight);
                    StreamState.setSize(width, height);
                    renderer.updatePreviewSize();
                    ImageReader oldImageReader = renderer.imageReader;
                    // The reader is sized from CameraConfig.width and height, not from the surface
                    // size, holds at most one image, and its listener runs on renderer.handler.
                    renderer.imageReader = ImageReader.newInstance(CameraConfig.width, CameraConfig.height,
                            renderer.eglCore.format, 1);
                    renderer.imageReader.setOnImageAvailableListener(renderer.imageListener, renderer.handler);
                    // The old reader and secondary target are kept until their replacements exist,
                    // and only then closed and released.
                    PreviewSource oldImageSource = renderer.secondarySource;
                    renderer.secondarySource = new PreviewSource(renderer.eglCore, renderer.imageReader.getSurface(), false);
                    if (oldImageReader != null) {
                        oldImageReader.close();
                    }
                    if (oldImageSource != null) {
                        oldImageSource.releaseEglSurface();
                        // the old target's surface is only released when it owns it
                        Surface surface = oldImageSource.surface;
                        if (surface != null) {
                            if (oldImageSource.releaseSurface) {
                                surface.release();
                            }
                            oldImageSource.surface = null;
                        }
                    }
                } catch (Exception e) {
                    String stackTrace = e.getStackTrace().toString();
                    Logger.logException(e);
                }
                break;
            }
            case 2:
            case 3: {
                break;
            }
            case RENDER_MSG_RECORDING_STARTED: {
                renderer.setRecording(true, (String) msg.obj);
                break;
            }
            case RENDER_MSG_RECORDING_STOPPED: {
                renderer.setRecording(false, "");
                break;
            }
            case RENDER_MSG_RECORDING_PAUSED: {
                // Pausing clears the recording flag, so prefilter stops drawing into the encoder
                // surface, and passes true to a on each encoder that is present; resume below
                // passes false and sets the flag again.
                renderer.recording = false;
                RecordPipeline pipeline = renderer.recordPipeline;
                if (pipeline != null) {
                    if (pipeline.audioEncoder != null) {
                        pipeline.audioEncoder.a(true);
                    }
                    if (pipeline.videoEncoder != null) {
                        pipeline.videoEncoder.a(true);
                    }
                }
                break;
            }
            case RENDER_MSG_RECORDING_RESUMED: {
                renderer.recording = true;
                RecordPipeline pipeline = renderer.recordPipeline;
                if (pipeline != null) {
                    if (pipeline.audioEncoder != null) {
                        pipeline.audioEncoder.a(false);
                    }
                    if (pipeline.videoEncoder != null) {
                        pipeline.videoEncoder.a(false);
                    }
                }
                break;
            }
            case RENDER_MSG_SHOT: {
                // With fullRender set, this branch does nothing; otherwise updateTexImage latches
                // the newest frame into the surface texture, and any failure is only logged.
                if (renderer.fullRender) {
                    break;
                }
                try {
                    renderer.surfaceTexture.updateTexImage();
                } catch (Exception e) {
                    Logger.logException(e);
                }
                break;
            }
            case RENDER_MSG_PREFILTER: {
                if (renderer.fullRender) {
                    // renderFinished is set on every path through this branch: here before the
                    // early return, and in the finally below.
                    renderer.renderFinished = true;
                    return;
                }
                try {
                    // The static flag is read once, so the preview pass and the secondary pass
                    // below both use the same choice.
                    boolean enableFaceRendering = RenderThread.faceDetectionEnabled;

                    if (enableFaceRendering) {
                        // The face path calls render(false, false) and draws with faceRenderer;
                        // the plain path calls render(true, true) and draws with plainRenderer.
                        // Both fill the whole preview viewport.
                        renderer.render(false, false);
                        glViewport(0, 0, renderer.previewSource.getWidth(), renderer.previewSource.getHeight());
                        StreamState.faceRenderer.draw(StreamState.MODE_FRAME);
                    } else {
                        renderer.render(true, true);
                        glViewport(0, 0, renderer.previewSource.getWidth(), renderer.previewSource.getHeight());
                        StreamState.plainRenderer.draw(StreamState.MODE_FRAME);
                    }
                    renderer.previewSource.swapBuffers();
                    if (renderer.recording) {
                        // The timestamp is taken before encoding starts and is later attached with
                        // eglPresentationTimeANDROID to the frame swapped into the encoder
                        // surface.
                        long timestamp = System.nanoTime();
                        renderer.recordPipeline.videoEncoder.b();
                        renderer.pictureWriter.makeCurrent();
                        glClearColor(0, 0, 0, 1);
                        glClear(GL_COLOR_BUFFER_BIT);
                        // The encoder surface is first cleared to black. Viewport and scissor are
                        // then limited to displayRect, so only that rectangle is drawn and
                        // everything outside it stays black.
                        glViewport(renderer.displayRect.left, renderer.displayRect.top, renderer.displayRect.width(), renderer.displayRect.height());
                        glEnable(GL_SCISSOR_TEST);
                        glScissor(renderer.displayRect.left, renderer.displayRect.top, renderer.displayRect.width(), renderer.displayRect.height());
                        // render is skipped whenever pendingMode is not 0, for example after a
                        // mirror message sets it to 3.
                        if (renderer.pendingMode == 0) {
                            renderer.render(true, true);
                        }
                        // Scissoring is switched off before the swap, so later clears on other
                        // targets cover their whole surface.
                        glDisable(GL_SCISSOR_TEST);
                        EGLExt.eglPresentationTimeANDROID(renderer.pictureWriter.eglCore.eglDisplay, renderer.pictureWriter.eglSurface, timestamp);
                        renderer.pictureWriter.swapBuffers();
                        // Binding the preview target again leaves the same current surface in
                        // place for the next message.
                        glViewport(0, 0, renderer.previewSource.getWidth(), renderer.previewSource.getHeight());
                        renderer.previewSource.makeCurrent();
                    }

                    // Both flags are one-shot. A capture request becomes captureReady, so each
                    // request yields one frame in the ImageReader.
                    if (renderer.renderRequested || renderer.captureRequested) {
                        if (renderer.renderRequested) {
                            renderer.renderRequested = false;
                        }
                        if (renderer.captureRequested) {
                            renderer.captureRequested = false;
                            renderer.captureReady = true;
                        }

                        renderer.secondarySource.makeCurrent();
                        glClearColor(0, 0, 0, 1);
                        glClear(GL_COLOR_BUFFER_BIT);
                        // The plain path already called render(true, true) above and does not call
                        // it again here; the face path re-renders only when pendingMode is 0.
                        if (enableFaceRendering && renderer.pendingMode == 0) {
                            renderer.render(true, true);
                        }
                        // The viewport matches the ImageReader's size, which comes from
                        // CameraConfig.width and height.
                        glViewport(0, 0, CameraConfig.width,
                                CameraConfig.height);
                        // MODE_MIRROR is used only when mirroring is enabled and the camera is not
                        // the front one; every other case uses MODE_SECONDARY.
                        if (renderer.mirrorEnabled && !renderer.isFrontCamera()) {
                            StreamState.plainRenderer.draw(StreamState.MODE_MIRROR);
                        } else {
                            StreamState.plainRenderer.draw(StreamState.MODE_SECONDARY);
                        }
                        String str = new StringBuilder().append("ImageReader SwapBuffer called: ").append(renderer.secondarySource).toString();
                        // Swapping queues the frame into the ImageReader, which then calls
                        // imageListener on renderer.handler.
                        renderer.secondarySource.swapBuffers();
                        glViewport(0, 0, renderer.previewSource.getWidth(), renderer.previewSource.getHeight());
                        renderer.previewSource.makeCurrent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally sets renderFinished even when a draw throws, since that
                    // exception is only printed.
                    renderer.renderFinished = true;
                }
                break;
            }
            case 23: {
                break;
            }
            case RENDER_MSG_MIRROR: {
                // obj must be a Boolean. Setting pendingMode to 3 makes the recording and
                // secondary passes skip their render calls, since both require 0.
                boolean mirror = (Boolean) msg.obj;
                renderer.pendingMode = 3;
                renderer.mirrorEnabled = mirror;
                return;
            }
            case RENDER_MSG_ROTATION: {
                int rotation = msg.arg1;
                boolean mirror = msg.arg2 != 0;
                // Rotation and mirroring go into static fields, shared by every RenderThread; a
                // nonzero arg2 means mirrored.
                RenderThread.rotation = rotation;
                RenderThread.mirrored = mirror;
                return;
            }
            case RENDER_MSG_FACE_PARTS: {

                int faceId = msg.arg1;
                RectF faceRect = (RectF) msg.obj;

                return;
            }
            case RENDER_MSG_FACE_DETECTION: {
                // A nonzero arg1 sets sensorEnabled; faceDetectionEnabled, which prefilter reads,
                // is not changed here.
                boolean enabled = msg.arg1 != 0;
                RenderThread.sensorEnabled = enabled;
                break;
            }
            default: {
                // The unknown id is included in the message, and the exception is thrown on the
                // handler's looper thread.
                throw new RuntimeException(Utils.concatIntOnly("RenderHandler - unknown message ", what));
            }
        }
    }
}
