package app.media.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * A MediaCodec whose output goes into the shared muxer under its own track.
 */
public abstract class BaseEncoder {
    public final MediaMuxerWrapper muxer;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public int trackIndex = -1;
    public boolean muxerStarted;
    private boolean released;

    protected BaseEncoder(MediaMuxerWrapper muxer) {
        this.muxer = muxer;
        muxer.registerEncoder();
    }

    /**
     * Moves all output the codec has ready into the muxer. With endOfStream the codec is told the
     * input is over and this returns only after its last buffer.
     */
    public void drainEncoder(boolean endOfStream) {
        if (codec == null) {
            return;
        }
        if (endOfStream) {
            signalEndOfStream();
        }
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, 10000L);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = codec.getOutputFormat();
                trackIndex = muxer.addTrack(format);
                // The muxer starts only once every encoder has added its track and drops what comes
                // before, so output is left in the codec until then, or until the recording stops.
                synchronized (muxer) {
                    while (!muxer.started && !muxer.videoFinished) {
                        try {
                            muxer.wait(10L);
                        } catch (InterruptedException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                muxerStarted = muxer.started;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config already went to the muxer with the output format.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    protected abstract void signalEndOfStream();

    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        muxer.releaseEncoder();
    }
}
