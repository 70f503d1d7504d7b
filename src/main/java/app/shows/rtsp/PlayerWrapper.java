/*
 * Wraps one ijkplayer instance for low-latency live playback and passes some of its callbacks on
 * to an IRTSPEventListener. initPlayer must run first. It builds the IjkMediaPlayer with options
 * that cut buffering, stores it in wrappedMP and registers this object for every player callback.
 * Until then setSurface, setDataSource, start, stop and release throw VideoPlayerException.
 * setDataSource starts asynchronous preparation, and because start-on-prepared is set, playback
 * begins when preparation finishes without any call from onPrepared. Only completion, the first
 * rendered video frame and the opened input reach the listener.
 */
package app.shows.rtsp;

import android.view.Surface;

import com.draviria.joyride.rtsp.IRTSPEventListener;
import com.draviria.joyride.rtsp.VideoPlayerException;

import java.io.IOException;

import app.support.AppUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class PlayerWrapper implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnTimedTextListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until initPlayer runs; every public method except setVolume throws VideoPlayerException
     * while it is null.
     */
    public IMediaPlayer wrappedMP;
    /**
     * Optional receiver of forwarded events; each use is null-checked, so leaving it null simply
     * drops them.
     */
    public IRTSPEventListener listener;

    public String playerNotReadyMessage = "Player null - Initialize the player first";
    public String dataSourceNullMessage = "Data Source is null";

    public void setSurface(final Surface surface) throws VideoPlayerException {
        if(wrappedMP == null)
            throw new VideoPlayerException(playerNotReadyMessage);

        wrappedMP.setSurface(surface);
    }

    public void release() throws VideoPlayerException {
        if(wrappedMP == null)
            throw new VideoPlayerException(playerNotReadyMessage);

        wrappedMP.reset();
        wrappedMP.release();
    }

    public void start() throws VideoPlayerException {
        if(wrappedMP == null)
            throw new VideoPlayerException(playerNotReadyMessage);

        // The isPlaying check means a second start call leaves a running stream untouched.
        if(!wrappedMP.isPlaying()) {
            wrappedMP.start();
        }
    }

    public void stop() throws VideoPlayerException {
        if(wrappedMP == null)
            throw new VideoPlayerException(playerNotReadyMessage);

        wrappedMP.stop();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(IMediaPlayer mp, boolean b) {
        // The completion flag is forwarded unchanged.
        if (listener != null)
            listener.onCompletion(b);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Every error code is left unhandled.
        switch (what) {
            case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                break;
            case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                break;
            case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                break;
            case IMediaPlayer.MEDIA_ERROR_IO:
                break;
            case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                break;
            case -10000:
                break;
            case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                break;
            case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                break;
            default:
                break;
        }
        // Returning false tells the player the error was not handled, per the IMediaPlayer
        // listener contract.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                break;
            case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                break;

            case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Forwarded as onVideoRenderStart; this code and MEDIA_INFO_OPEN_INPUT are the
                // only info events passed on.
                if (listener != null) listener.onVideoRenderStart();
                break;

            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                break;

            case IjkMediaPlayer.MEDIA_INFO_OPEN_INPUT:
                // Opening the stream input is reported to the listener as onConnectedToStream.
                if (listener != null) listener.onConnectedToStream();
                break;

            case IjkMediaPlayer.MEDIA_INFO_FIND_STREAM_INFO:
                break;

            case IjkMediaPlayer.MEDIA_INFO_COMPONENT_OPEN:
                break;

            case IjkMediaPlayer.MEDIA_INFO_VIDEO_DECODED_START:
                break;

            case IjkMediaPlayer.MEDIA_INFO_AUDIO_DECODED_START:
                break;

            case IjkMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                break;
            default:
                break;
        }
        // Always false, whatever the code, so no info event is reported as consumed.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
    }

    public void setDataSource(final String dataSource) throws IOException, VideoPlayerException{
        // Both checks run before the player is touched, so a null source fails with
        // VideoPlayerException rather than reaching setDataSource.
        if(wrappedMP == null)
            throw new VideoPlayerException(playerNotReadyMessage);

        if(dataSource == null)
            throw new VideoPlayerException(dataSourceNullMessage);

        wrappedMP.setDataSource(dataSource);
        // Preparation is asynchronous; with start-on-prepared set in initPlayer, playback starts
        // by itself once it completes.
        wrappedMP.prepareAsync();
    }

    public void initPlayer() {

        // The player is fully configured before it is assigned to wrappedMP, since ijkplayer
        // options only take effect when set before preparation.
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        AppUtils.isNeverEnabled();
        // Static call, so the error-only log level applies to the whole native library and not
        // just this player.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);

        // Player options: no infinite buffer and no packet buffering, the input is treated as
        // live, late frames may be dropped, and playback starts as soon as preparation ends.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "islive", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);


        // Format options: zero max delay and reorder queue, RTSP carried over TCP, no input
        // buffering and immediate packet flushing.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max_delay", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reorder_queue_size", 0);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);

        // Stream probing is capped: analyzeduration is in microseconds, so 2000000 is two seconds,
        // and a probesize of 262144 bytes is 256 KiB.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "2000000");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", "262144");

        // Codec options: no frames are skipped, no loop filtering is skipped, and the decoder runs
        // in low-delay mode.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", "none");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", "none");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "flags", "low_delay");

        // From here on the null checks in the other methods pass.
        wrappedMP = ijkMediaPlayer;

        wrappedMP.setOnBufferingUpdateListener(this);
        wrappedMP.setOnCompletionListener(this);
        wrappedMP.setOnErrorListener(this);
        wrappedMP.setOnInfoListener(this);
        wrappedMP.setOnPreparedListener(this);
        wrappedMP.setOnSeekCompleteListener(this);
        wrappedMP.setOnTimedTextListener(this);
        wrappedMP.setOnVideoSizeChangedListener(this);
        // Keeps the screen on while video plays.
        wrappedMP.setScreenOnWhilePlaying(true);

    }

    public void setVolume(float v) {
        // Unlike the other methods, this one does nothing before initPlayer instead of throwing;
        // the same level is applied to the left and right channels.
        if (wrappedMP != null)
            wrappedMP.setVolume(v, v);
    }
}
