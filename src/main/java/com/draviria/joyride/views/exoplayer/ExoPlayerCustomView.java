/*
 * A PlayerView that creates, prepares and releases its own SimpleExoPlayer for a video whose URL
 * and buffer length come from a TextValue data model. Its constructor makes it the handler of the
 * shared MediaPlayerLifecycleObserver, which calls initializePlayer and releasePlayer as the host
 * lifecycle changes. initializePlayer sizes the load control from the model's count, builds and
 * wires the player, and prepares the source last. releasePlayer saves the play-when-ready flag so
 * the next initializePlayer restores it, and an optional IPlayerListener hears setup, teardown,
 * buffering and ready events.
 */
package com.draviria.joyride.views.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import app.model.TextValue;

public final class ExoPlayerCustomView extends PlayerView implements Player.EventListener, IMediaActionHandler {
    public final String TAG;
    public TextValue dataModel;
    public IPlayerListener playerListener;
    public SimpleExoPlayer player;
    public boolean playWhenReady;

    /**
     * Stores the model and, when asked, prepares it at once; that preparation only takes effect if
     * a player already exists, since prepareSource skips a null player.
     */
    public final void setDataModel(TextValue textValue, boolean shouldObjectBeInitialized) {
        this.dataModel = textValue;
        if (shouldObjectBeInitialized) {
            prepareSource();
        }
    }

    @Override
    public void initializePlayer() {
        TextValue textValue2;
        Integer num;
        // Repeated calls are no-ops while a player exists, so a second start event does not build
        // a second player.
        if (this.player != null) {
            return;
        }

        IPlayerListener iPlayerListener = this.playerListener;
        if (iPlayerListener != null) {
            // playerInitialized is sent before the player is built, not after.
            iPlayerListener.playerInitialized();
        }

        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(getContext());

        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector();

        // half of the data model's count, in milliseconds, defaulting to a count of 1
        int bufferForPlaybackMs = ((textValue2 = this.dataModel) != null && (num = textValue2.count) != null ? num.intValue() : 1) * 1000 / 2;
        // Example: count 40 gives 40*1000/2 = 20000 ms, so minBufferMs = max(20000, 15000) = 20000
        // and maxBufferMs = max(20000, 50000) = 50000; with no model or count the playback buffer
        // is 500 ms, min 15000, max 50000. The clamps keep playback buffer <= min <= max, the
        // order the builder's arguments need.
        int minBufferMs;
        if (bufferForPlaybackMs > 15000) {
            minBufferMs = bufferForPlaybackMs;
        } else {
            minBufferMs = 15000;
        }

        int maxBufferMs;
        if (bufferForPlaybackMs > 50000) {
            maxBufferMs = bufferForPlaybackMs;
        } else {
            maxBufferMs = 50000;
        }

        // Arguments are min buffer, max buffer, buffer before playback starts, and 5000 ms before
        // playback resumes after a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, 5000)
                .createDefaultLoadControl();

        SimpleExoPlayer newPlayer = ExoPlayerFactory.newSimpleInstance(this.getContext(), defaultRenderersFactory, defaultTrackSelector, loadControl);
        // Repeat mode 2 is Player.REPEAT_MODE_ALL, so the video loops.
        newPlayer.setRepeatMode(2);
        this.player = newPlayer;
        this.setPlayer(this.player);
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            // Reapplies the flag saved by releasePlayer or set when the player last became ready.
            currentPlayer.setPlayWhenReady(this.playWhenReady);
        }

        SimpleExoPlayer seekPlayer = this.player;
        if (seekPlayer != null) {
            // Starts from position 0 of the first window.
            seekPlayer.seekTo(0, 0L);
        }

        SimpleExoPlayer listenedPlayer = this.player;
        if (listenedPlayer != null) {
            // Registers this view so onPlayerStateChanged receives buffering and ready states.
            listenedPlayer.addListener(this);
        }

        // Resize mode 4 is the zoom mode, filling the view while keeping the aspect ratio by
        // cropping.
        this.setResizeMode(4);

        currentPlayer = this.player;
        if (currentPlayer != null) {
            currentPlayer.setVideoScalingMode(1);
        }

        // Prepared last so the player is fully configured before loading begins.
        this.prepareSource();
    }

    /**
     * Returns without preparing when the model, its text or the player is null; otherwise streams
     * the URL over HTTP as a progressive media source.
     */
    public final void prepareSource() {
        TextValue textValue = this.dataModel;
        if (textValue != null) {
            String videoUrl;
            // lets not play a video if its not available
            videoUrl = textValue.text;
            if (videoUrl == null) {
                return;
            }

            // we create a Uri for the video URL
            Uri videoUri = Uri.parse(videoUrl);

            // Passes a fixed user-agent string and no transfer listener.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab", null);
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

            SimpleExoPlayer exoPlayer = this.player;
            if (exoPlayer != null) {
                boolean resetPosition = false;
                boolean resetState = false;
                // Both flags false keep the current position and state rather than resetting them.
                exoPlayer.prepare(mediaSource, resetPosition, resetState);
            }
        }
    }

    /**
     * Pushes the stored flag to the live player; does nothing when no player exists.
     */
    public final void applyPlayWhenReady() {
        SimpleExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(this.playWhenReady);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 2 is STATE_BUFFERING and 3 is STATE_READY; idle and ended states are ignored.
        switch (playbackState) {
            case 2:
                IPlayerListener listener = this.playerListener;
                if (listener != null) {
                    listener.stateBuffering();
                }
                break;
            case 3:
                listener = this.playerListener;
                if (listener != null) {
                    listener.stateReady();
                }

                // Once ready, the flag stays true, so a later re-initialization autoplays unless
                // releasePlayer saves false from the player.
                this.playWhenReady = true;
                break;
        }
    }

    @Override
    public void releasePlayer() {
        SimpleExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            // Saved before release so initializePlayer can restore it.
            this.playWhenReady = exoPlayer.getPlayWhenReady();
            exoPlayer.removeListener(this);
            exoPlayer.release();
            this.player = null;
        }

        IPlayerListener listener = this.playerListener;
        if (listener != null) {
            // Sent even when there was no player to release.
            listener.playerReleased();
        }
    }

    public final void setPlayerCallbackListener(IPlayerListener iPlayerListener) {
        playerListener = iPlayerListener;
    }

    public ExoPlayerCustomView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TAG = "ExoPlayerCustomView";
        // The observer holds one static handler, so the most recently constructed view replaces
        // any earlier one.
        MediaPlayerLifecycleObserver.instance.setActionHandler(this);
    }

    public ExoPlayerCustomView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExoPlayerCustomView(Context context) {
        this(context, null, 0);
    }
}
