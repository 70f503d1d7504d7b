package app.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.ulsee.record.MediaEncoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/** AAC encoder of the microphone; its own thread reads the microphone while recording. */
public class AudioEncoder extends MediaEncoder implements Runnable {
    public static final String MIME_TYPE = "audio/mp4a-latm";
    public static final int SAMPLE_RATE = 44100;
    public static final int BIT_RATE = 64000;
    public static final int SAMPLES_PER_FRAME = 1024;

    public final RecordPipeline pipeline;
    public final RecordPipeline.Listener listener;
    public final MediaCodec codec;
    public volatile boolean paused;
    private final CodecDrainer drainer;
    private Thread thread;

    public AudioEncoder(RecordPipeline pipeline, RecordPipeline.Listener listener) throws IOException {
        this.pipeline = pipeline;
        this.listener = listener;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        drainer = new CodecDrainer(codec, pipeline);
        pipeline.register(this);
    }

    @Override
    public void g() {
        super.g();
        if (recording) {
            codec.start();
            thread = new Thread(this, "AudioEncoder");
            thread.start();
        }
    }

    /** Pauses (true) or resumes (false) taking sound. */
    public void a(boolean pause) {
        paused = pause;
    }

    @Override
    public void run() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, SAMPLES_PER_FRAME * 2 * 4));
        byte[] pcm = new byte[SAMPLES_PER_FRAME * 2];
        long startNanos = System.nanoTime();
        try {
            record.startRecording();
            while (recording) {
                int read = record.read(pcm, 0, pcm.length);
                if (read > 0 && !paused) {
                    queue(pcm, read, (System.nanoTime() - startNanos) / 1000, 0);
                }
                drainer.drain(0);
            }
            queueEndOfStream((System.nanoTime() - startNanos) / 1000);
            while (!drainer.drain(10_000)) {
                // wait for the end of stream
            }
            codec.stop();
        } finally {
            record.release();
            codec.release();
            pipeline.onEncoderStopped();
            if (listener != null) {
                listener.onStopped(this);
            }
        }
    }

    private void queueEndOfStream(long presentationUs) {
        int index;
        while ((index = codec.dequeueInputBuffer(10_000)) < 0) {
            drainer.drain(0);
        }
        codec.queueInputBuffer(index, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    private void queue(byte[] pcm, int length, long presentationUs, int flags) {
        int index = codec.dequeueInputBuffer(10_000);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            if (input != null) {
                input.clear();
                input.put(pcm, 0, length);
            }
            codec.queueInputBuffer(index, 0, length, presentationUs, flags);
        }
    }

    @Override
    public void h() {
        super.h();
        if (thread == null) {
            codec.release();
            pipeline.onEncoderStopped();
        }
    }
}
