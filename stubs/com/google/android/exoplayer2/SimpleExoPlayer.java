// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): a player that accepts media and keeps its state (play-when-ready, position, repeat mode, listeners) and reports state changes; it decodes and renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer extends BasePlayer {
    public final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    /** the inner player */
    public final ExoPlayerImpl player = new ExoPlayerImpl();

    private final Handler handler;
    private com.google.android.exoplayer2.source.MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int windowIndex;
    private long positionMs;
    private long playingSince = -1;
    private boolean released;

    SimpleExoPlayer(Looper looper) {
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** The stand-in accepts calls from any thread. */
    public void verifyApplicationThread() {
    }

    @Override
    public void addListener(EventListener listener) {
        player.listeners.addIfAbsent(new BasePlayer.ListenerHolder(listener));
    }

    @Override
    public void removeListener(EventListener listener) {
        player.listeners.remove(new BasePlayer.ListenerHolder(listener));
    }

    public void prepare(com.google.android.exoplayer2.source.MediaSource source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
            playingSince = -1;
        }
        mediaSource = source;
        setState(STATE_BUFFERING);
        final com.google.android.exoplayer2.source.MediaSource prepared = source;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && mediaSource == prepared && state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    public com.google.android.exoplayer2.source.MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        playWhenReady = play;
        playingSince = play && state == STATE_READY ? SystemClock.elapsedRealtime() : -1;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int mode) {
        if (mode == repeatMode) {
            return;
        }
        repeatMode = mode;
        for (BasePlayer.ListenerHolder holder : player.listeners) {
            holder.listener.onRepeatModeChanged(mode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(int window, long position) {
        windowIndex = window;
        positionMs = position;
        playingSince = playWhenReady && state == STATE_READY ? SystemClock.elapsedRealtime() : -1;
        for (BasePlayer.ListenerHolder holder : player.listeners) {
            holder.listener.onPositionDiscontinuity(1);
            holder.listener.onSeekProcessed();
        }
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (playingSince >= 0) {
            return positionMs + (SystemClock.elapsedRealtime() - playingSince);
        }
        return positionMs;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        positionMs = getCurrentPosition();
        playingSince = -1;
        if (reset) {
            mediaSource = null;
            positionMs = 0;
            windowIndex = 0;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(false);
        released = true;
        mediaSource = null;
        player.listeners.clear();
        videoListeners.clear();
    }

    private void setState(int newState) {
        if (newState == state) {
            return;
        }
        if (state == STATE_READY && playingSince >= 0) {
            positionMs = getCurrentPosition();
            playingSince = -1;
        }
        state = newState;
        if (state == STATE_READY && playWhenReady) {
            playingSince = SystemClock.elapsedRealtime();
        }
        notifyState();
    }

    private void notifyState() {
        for (BasePlayer.ListenerHolder holder : player.listeners) {
            holder.listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
