package app.media.encode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder for the microphone. start() blocks its thread, feeding the codec until the video
 * side of the muxer has finished.
 */
public final class AudioEncoder extends BaseEncoder {
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;

    private AudioRecord audioRecord;
    private final int bufferSize;
    private long startNanos;

    public AudioEncoder(MediaMuxerWrapper muxer) {
        super(muxer);
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        try {
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    public void start() {
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        codec.start();
        audioRecord.startRecording();
        startNanos = System.nanoTime();
        while (!muxer.videoFinished) {
            int index = codec.dequeueInputBuffer(10000L);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                int read = audioRecord.read(input, bufferSize);
                codec.queueInputBuffer(index, 0, Math.max(read, 0), presentationTimeUs(), 0);
            }
            drainEncoder(false);
        }
        drainEncoder(true);
        audioRecord.stop();
        audioRecord.release();
        release();
    }

    private long presentationTimeUs() {
        return (System.nanoTime() - startNanos) / 1000L;
    }

    @Override
    protected void signalEndOfStream() {
        int index;
        while ((index = codec.dequeueInputBuffer(10000L)) < 0) {
            drainEncoder(false);
        }
        codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
