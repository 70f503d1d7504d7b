package app.media.encode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.adjust.request.Notification;
import app.alerts.FileUtils;
import audition.upload.AuditionConfig;

/**
 * The one MP4 file a recording writes, shared by its video and audio encoders. Writing starts once
 * every registered encoder has added its track and ends when the last of them has been released;
 * VideoRecordingDone is then posted.
 */
public final class MediaMuxerWrapper {
    public MediaMuxer muxer;
    public boolean started;
    public boolean stopped;
    /**
     * Set while the frame loop stops; the audio loop ends when it sees it, as does an encoder's wait
     * for the muxer to start.
     */
    public boolean videoFinished;
    /** Whether the video encoder drains its last frames before release. */
    public boolean hasAudio;
    public boolean audioFinished;
    private int encoderCount;
    private int trackCount;

    public MediaMuxerWrapper() {
        File output = FileUtils.getCacheFile(AuditionConfig.INSTANCE.getRecordingPath());
        File folder = output.getParentFile();
        if (folder != null) {
            folder.mkdirs();
        }
        try {
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("cannot create " + output, e);
        }
    }

    public synchronized void registerEncoder() {
        encoderCount++;
    }

    public synchronized int addTrack(MediaFormat format) {
        int index = muxer.addTrack(format);
        trackCount++;
        if (trackCount == encoderCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return index;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started && !stopped) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }

    /** Called once by each encoder; the file is closed when the last one is done. */
    public synchronized void releaseEncoder() {
        encoderCount--;
        if (encoderCount > 0 || stopped) {
            return;
        }
        stopped = true;
        if (started) {
            muxer.stop();
        }
        muxer.release();
        EventBus.getDefault().post(new Notification.VideoRecordingDone());
    }
}
