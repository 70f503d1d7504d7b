package app.gameshow.result.view;

import android.graphics.Bitmap;
import android.opengl.GLES30;

import com.sprylab.android.widget.TextureVideoView;

import java.nio.FloatBuffer;

import app.engage.core.LazyFactory;
import app.config.CameraConfig;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Renders the video view's current frame through the inherited draw path, grabbing at most one new
 * frame every two draw calls while playback runs.
 */
public class VideoFrameRenderer extends GPUImageTwoInputFilter {

    public int frameFlag = 0;

    public TextureVideoView videoView;

    @Override
    public void onDraw(final int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
        if (videoView != null) {
            // While the video plays, a new frame is grabbed on every other draw call
            if (videoView.isPlaying() && frameFlag == 0) {
                setBitmap(videoView.getBitmap(CameraConfig.width, CameraConfig.height));
                frameFlag = 1;
            } else {
                // A draw that skips the grab clears the flag, so grabbing resumes on the next draw
                // even after a pause.
                if (frameFlag == 1) {
                    frameFlag = 0;
                }
            }
        }
        // Runs on every call, with or without a fresh frame.
        super.onDraw(textureId, vertexBuffer, textureBuffer);
    }

    @Override
    public void setBitmap(final Bitmap bitmap) {
        // A recycled bitmap is dropped before it can replace this.bitmap; null still clears it.
        if (bitmap != null && bitmap.isRecycled()) return;
        this.bitmap = bitmap;
        if (this.bitmap == null) return;
        final Bitmap frame = this.bitmap;

        // The bitmap is checked again when the task runs. Texture unit 3 is selected before
        // loading, and the previous filterSourceTexture2 is handed in and replaced.
        runOnDraw(new Runnable() {
            @Override public void run() {
                if (frame != null && !frame.isRecycled()) {
                    GLES30.glActiveTexture(GLES30.GL_TEXTURE3);
                    filterSourceTexture2 = loadTexture(frame, filterSourceTexture2, true);
                }
            }
        });
    }

    /**
     * Uploads the bitmap into a 2D texture: a new one when usedTextureId is -1, else into that one.
     * Returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        int[] textures = new int[1];
        if (usedTextureId == -1) {
            GLES30.glGenTextures(1, textures, 0);
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[0]);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
            GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
            android.opengl.GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, usedTextureId);
            android.opengl.GLUtils.texSubImage2D(GLES30.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTextureId;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }
}
