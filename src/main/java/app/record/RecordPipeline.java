package app.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.ulsee.record.MediaEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One recording to an MP4 file. The encoders register themselves here; the muxer starts once every
 * registered encoder has added its track and stops when the last one has stopped.
 */
public class RecordPipeline {

    /** Told when an encoder of the pipeline has stopped. */
    public interface Listener {
        void onStopped(MediaEncoder encoder);
    }

    public final String outputPath;
    public final MediaMuxer muxer;
    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;
    private int encoderCount;
    private int addedTracks;
    private int stoppedEncoders;
    private boolean muxerStarted;

    public RecordPipeline(String outputPath) throws IOException {
        this.outputPath = outputPath;
        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public MediaEncoder getVideoEncoder() {
        return videoEncoder;
    }

    synchronized void register(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) {
            videoEncoder = (VideoEncoder) encoder;
        } else if (encoder instanceof AudioEncoder) {
            audioEncoder = (AudioEncoder) encoder;
        }
        encoderCount++;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        addedTracks++;
        if (addedTracks == encoderCount) {
            muxer.start();
            muxerStarted = true;
        }
        return track;
    }

    synchronized boolean isStarted() {
        return muxerStarted;
    }

    /** Samples that come before the muxer started are dropped. */
    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxerStarted) {
            muxer.writeSampleData(track, data, info);
        }
    }

    synchronized void onEncoderStopped() {
        stoppedEncoders++;
        if (stoppedEncoders == encoderCount) {
            if (muxerStarted) {
                muxer.stop();
                muxerStarted = false;
            }
            muxer.release();
        }
    }
}
