package app.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.ulsee.record.MediaEncoder;

import java.io.IOException;

/**
 * H.264 encoder fed through its input surface: the render thread draws each frame to
 * inputSurface and then calls b().
 */
public class VideoEncoder extends MediaEncoder {
    public static final String MIME_TYPE = "video/avc";
    public static final int FRAME_RATE = 25;
    public static final float BITS_PER_PIXEL = 0.25f;

    public final RecordPipeline pipeline;
    public final RecordPipeline.Listener listener;
    public final MediaCodec codec;
    public final Surface inputSurface;
    public volatile boolean paused;
    private final CodecDrainer drainer;

    public VideoEncoder(RecordPipeline pipeline, RecordPipeline.Listener listener, int width, int height) throws IOException {
        this.pipeline = pipeline;
        this.listener = listener;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BITS_PER_PIXEL * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        drainer = new CodecDrainer(codec, pipeline);
        pipeline.register(this);
    }

    @Override
    public void g() {
        super.g();
        if (recording) {
            codec.start();
        }
    }

    /** Pauses (true) or resumes (false) taking frames. */
    public void a(boolean pause) {
        paused = pause;
    }

    /** A frame was drawn to the input surface: moves what the codec has encoded so far. */
    public void b() {
        if (recording && !paused) {
            drainer.drain(0);
        }
    }

    @Override
    public void h() {
        boolean wasRecording = recording;
        super.h();
        if (wasRecording) {
            codec.signalEndOfInputStream();
            while (!drainer.drain(10_000)) {
                // wait for the end of stream
            }
            codec.stop();
        }
        codec.release();
        inputSurface.release();
        pipeline.onEncoderStopped();
        if (listener != null) {
            listener.onStopped(this);
        }
    }
}
