/*
 * Presents film-scene questions in a game show by reusing the music show view and replacing its
 * audio clip with a video played in the question view's player. bindQuestionView must run first,
 * since getQuestionView and playSongClip both read the view it stores. playSongClip builds a fresh
 * player per question and picks a progressive, HLS or DASH source from the URL. The pending
 * callback hides what onShowingOptions later shows again.
 */
package app.gameshow.scene;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.filmfrenzy.FilmFrenzyQuestionView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.filmfrenzy.FilmFrenzyGSQuestion;

import java.util.Map;

import app.gameshow.host.GameShowSession;
import app.gameshow.launchpad.GameShowFragment;
import gameshow.ui.musicmania.MusicManiaShowView;

public class FilmFrenzyScene extends MusicManiaShowView {
    /**
     * Null until bindQuestionView runs; getQuestionView returns it as is.
     */
    public FilmFrenzyQuestionView filmFrenzyView;
    /**
     * Holds the player for the current clip; playSongClip releases it before creating the next, so
     * this scene keeps at most one player.
     */
    public SimpleExoPlayer player = null;

    public FilmFrenzyScene(View rootView,
                           GameShowFragment fragment,
                           GameShowSession gameSession,
                           boolean isHost,
                           boolean isSpectator,
                           Map resourcesMap) {
        super(rootView, fragment, gameSession, isHost, isSpectator, resourcesMap);
    }

    @Override
    public String getContentNoun() {
        return "Scene";
    }

    @Override
    public MusicManiaQuestionView getQuestionView() {
        return filmFrenzyView;
    }

    @Override
    public void bindQuestionView(ViewGroup rootView) {
        // Looked up in contentLayout, not in the rootView argument.
        filmFrenzyView = (FilmFrenzyQuestionView) contentLayout.findViewById(R.id.ffQtnView);
    }

    @Override
    public Runnable getPendingCallback() {
        // With auto-advance off no callback is returned. Otherwise the host sees the clip info
        // line while every other player has the whole content layout hidden, which
        // onShowingOptions makes visible again.
        if (!isAutoAdvanceEnabled) return null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (FilmFrenzyScene.this.isHostPlayer) {
                    contentLayout.findViewById(R.id.tvClipInfo).setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        };
        return runnable;
    }

    @Override
    public void playSongClip(BaseGameContent qtn) {
        String url = null;

        // Only FilmFrenzyGSQuestion content carries a URL; other content leaves url null and the
        // empty check returns before the player view is touched.
        if (qtn instanceof FilmFrenzyGSQuestion) {
            url = ((FilmFrenzyGSQuestion) qtn).getS3Url();
        }

        if (TextUtils.isEmpty(url)) return;

        final PlayerView playerView = filmFrenzyView.getVideoView();
        playerView.setVisibility(View.VISIBLE);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(playerView.getContext());
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Stopping and releasing the previous player frees its resources before the field points
        // at the new one.
        if (player != null) {
            player.stop(false);
            player.release();
        }
        player = p0.a.a.a.MediaShareHelpers.newSimpleExoPlayer(playerView.getContext(), renderersFactory, trackSelector, loadControl);
        player.videoListeners.add((VideoListener) new VideoListener() {
            @Override public void onRenderedFirstFrame() {
            }

            @Override public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            }
        });

        Player.EventListener stateListener = new Player.EventListener() {
            @Override public void onLoadingChanged(boolean isLoading) {

            }

            @Override public void onPlaybackParametersChanged(PlaybackParameters parameters) {

            }

            @Override public void onPlayerError(ExoPlaybackException e) {

            }

            @Override public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // Hides the video once playback reaches the end; other states leave it as it is.
                if (state == Player.STATE_ENDED) {
                    playerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void onPositionDiscontinuity(int i) {
            }

            @Override public void onRepeatModeChanged(int i) {
            }

            @Override public void onSeekProcessed() {
            }

            @Override public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override public void onTimelineChanged(Timeline
                    timeline,
                                                     @Nullable Object manifest, int reason) {
            }

            @Override public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            }
        };
        // Checks that the call is made on the player's application thread before its listener set
        // is changed; the holder is added only if it is not already present.
        player.verifyApplicationThread();
        player.player.listeners.addIfAbsent(new BasePlayer.ListenerHolder(stateListener));
        //Produces DataSource instances through which media data is loaded
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(
                "exoplayer-app", null);
        MediaSource mediaSource = null;
        // Prepare the player with the source.
        Uri uri = Uri.parse(url);
        // The source type comes from substrings of the last path segment, checked in order: mp3 or
        // mp4 means a progressive file, m3u8 means HLS, anything else is treated as DASH. For
        // example clip.mp4 takes the first branch, index.m3u8 the second and manifest.mpd the
        // third.
        boolean isMp3 = uri.getLastPathSegment().contains("mp3") || uri.getLastPathSegment().contains("mp4");
        boolean isHLS = uri.getLastPathSegment().contains("m3u8");
        if (isMp3) {
            DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(uri,
                    dataSourceFactory,
                    extractorsFactory,
                    loadErrorPolicy,
                    null,
                    1048576,
                    null,
                    null);


            mediaSource = extractorMediaSource;
        } else if (isHLS) {
            HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri);
            mediaSource = hlsMediaSource;
        } else {
            // DASH chunks are fetched through a separate data source factory tied to a bandwidth
            // meter, while the manifest is loaded through the shared factory.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(null, new SparseArray<Long>(),
                    2000, Clock.DEFAULT, false);
            DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(
                    new DefaultHttpDataSourceFactory("ua", bandwidthMeter));
            DashMediaSource dashMediaSource = new DashMediaSource.Factory(
                    dashChunkSourceFactory, dataSourceFactory)
                    .createMediaSource(uri);

            mediaSource = dashMediaSource;
        }
        playerView.setVisibility(View.VISIBLE);
        playerView.setPlayer(player);
        playerView.requestFocus();
        // Resets position and state so each clip starts from its beginning, and playback begins as
        // soon as enough is buffered.
        player.prepare(mediaSource, true, true);
        player.setPlayWhenReady(/* playWhenReady= */ true);
    }

    @Override
    public void onShowingOptions() {
        // Reverses the pending callback: content shows again, the host's clip info is hidden and
        // the fragment's audio is stopped.
        contentLayout.setVisibility(View.VISIBLE);
        if (isHostPlayer) {
            contentLayout.findViewById(R.id.tvClipInfo).setVisibility(View.GONE);
        }
        fragment.getAudioController().stopSound();
    }
}
