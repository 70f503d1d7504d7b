package app.record;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** Moves encoded output of a codec into its pipeline's muxer track. */
final class CodecDrainer {
    private final MediaCodec codec;
    private final RecordPipeline pipeline;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private int track = -1;

    CodecDrainer(MediaCodec codec, RecordPipeline pipeline) {
        this.codec = codec;
        this.pipeline = pipeline;
    }

    /** Returns true once the end of stream came out of the codec. */
    boolean drain(long timeoutUs) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = pipeline.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (data != null && info.size > 0 && !config && track >= 0) {
                    pipeline.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }
}
