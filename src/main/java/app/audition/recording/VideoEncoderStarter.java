/*
 * Prepares an H.264 encoder for a recorder and runs on the recorder's video thread, where
 * startRecording posts it. It first calls initCanvas so that outputFrame exists, then builds a
 * VideoEncoder around the recorder's muxer wrapper. It configures a MediaCodec with the stored
 * size and the configured bitrate and frame rate, wraps the codec's input surface in an EGL
 * context and makes that context current on this thread. The TextureDrawer is built over
 * outputFrame, the bitmap the frame loops draw into and pass to encodeFrame.
 */
package app.audition.recording;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.io.File;
import java.io.IOException;

import audition.upload.AuditionConfig;
import app.media.encode.TextureDrawer;
import app.media.encode.VideoEncoder;
import app.util.Utils;

public final class VideoEncoderStarter implements Runnable {
    public final BaseVideoRecorder recorder;
    public final int width;
    public final int height;

    @Override
    public final void run() {
        this.recorder.initCanvas();
        BaseVideoRecorder recorder = this.recorder;
        recorder.encoder = new VideoEncoder(recorder.recordingState);
        BaseVideoRecorder recorder1 = this.recorder;
        VideoEncoder encoder = recorder1.encoder;
        if (encoder != null) {
            Bitmap offScreenBitmap = recorder1.outputFrame;
            int w = this.width;
            int h = this.height;
            encoder.width = w;
            encoder.height = h;
            // Bitrate and frame rate come from the shared config, while width and height were
            // captured when this task was created.
            encoder.bitrate = AuditionConfig.INSTANCE.getBitrate();
            encoder.frameRate = AuditionConfig.INSTANCE.getFps();
            encoder.bufferInfo = new MediaCodec.BufferInfo();
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", encoder.width, encoder.height);
            // COLOR_FormatSurface: frames come from the encoder's input surface.
            mediaFormat.setInteger("color-format", 2130708361);
            mediaFormat.setInteger("bitrate", encoder.bitrate);
            mediaFormat.setInteger("frame-rate", encoder.frameRate);
            // The key-frame interval is given in seconds, so a sync frame is requested about every
            // 3 seconds.
            mediaFormat.setInteger("i-frame-interval", 3);

            try {
                encoder.codec = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
                recorder1.encoder = null;
                return;
            }

            // The input surface can only be created after
            // configure and before start.
            encoder.codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.eglCore = new VideoEncoder.EglCore(encoder.codec.createInputSurface());
            encoder.codec.start();
            Utils.concatPair("output file is ",
                    new File(VideoEncoder.storageDir,
                            Utils.appendIntString(Utils.newBuilderString("test.").append(encoder.width).append("x"),
                                    encoder.height, ".mp4"))
                            .toString());
            encoder.trackIndex = -1;
            encoder.muxerStarted = false;
            VideoEncoder.EglCore eglCore = encoder.eglCore;
            EGLDisplay display = eglCore.display;
            EGLSurface surface = eglCore.surface;
            // Making the context current binds it to this thread, so GL drawing for encoding has
            // to stay on the video thread that runs this task and the frame loop.
            EGL14.eglMakeCurrent(display, surface, surface, eglCore.context);
            EGL14.eglGetError();
            encoder.drawer = new TextureDrawer(offScreenBitmap);
        }

    }

    public VideoEncoderStarter(BaseVideoRecorder recorder, int width, int height) {
        this.recorder = recorder;
        this.width = width;
        this.height = height;
    }
}
