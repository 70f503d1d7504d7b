/*
 * Plays game-show audio on three channels: short effects through the inherited soundPool, one
 * MediaPlayer in player for loops, intro and one-shot tracks, and an ExoPlayer for audio at a URI
 * string. Each play method queues a PriorityTask on ThreadManager's foreground pool and swaps
 * players inside synchronized(this). The old MediaPlayer is released before the next is made.
 * playEffect records stream ids in streamIds so stopSound can stop the turn-end timer, and paused
 * and muted gate playEffect and playAsync. The correct, incorrect, option-selected and turn-end
 * sounds switch between two sets by the current game type's ordinal.
 */
package app.gameshow.host;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.concurrent.PriorityTask;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.game.base.GameManager;
import app.game.base.SoundPlayer;
import app.util.Utils;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public class GameSoundPlayer extends SoundPlayer implements MediaPlayer.OnPreparedListener {
    /**
     * The single MediaPlayer for music and longer tracks; replaced under the instance lock by the
     * loop, intro and playAsync tasks, and null until the first of them runs.
     */
    public MediaPlayer player;
    /**
     * Together with muted, checked by playEffect and playAsync before starting sound; no method in
     * this class changes either flag.
     */
    public boolean paused;
    public boolean muted = false;
    /**
     * Maps a sound resource id to the stream id from its latest playEffect call; playing the same
     * sound again overwrites the entry, so only the newest stream of each sound can be stopped.
     */
    public Map<Integer, Integer> streamIds = new HashMap<>();
    /**
     * Created by playContentUri, which releases the previous instance before making a new one.
     */
    public SimpleExoPlayer exoPlayer = null;

    public GameSoundPlayer(Context context) {
        super(context);
    }

    /**
     * Replaces player with a looping track at volume 0.075, prepared synchronously on the pool
     * thread, and resumes it at finalTimeToResume milliseconds. Unlike playAsync it does not check
     * paused or muted. An IOException from setDataSource or prepare is ignored, leaving player as
     * the new, unstarted instance.
     */
    public void playLoopAt(final int finalTimeToResume) {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                try {
                    synchronized (GameSoundPlayer.this) {
                        GameSoundPlayer.this.releasePlayer(GameSoundPlayer.this.player);
                        GameSoundPlayer.this.player = new MediaPlayer();
                        GameSoundPlayer.this.player.setDataSource(GameSoundPlayer.this.context, Uri.parse("android.resource://" + GameSoundPlayer.this.context.getPackageName() + "/2131755032"));
                        GameSoundPlayer.this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        GameSoundPlayer.this.player.prepare();
                        GameSoundPlayer.this.player.setLooping(true);
                        GameSoundPlayer.this.player.setVolume(0.075F, 0.075F);
                        // Starting is deferred to the seek-complete callback, so no sound plays
                        // from position zero before the seek lands.
                        GameSoundPlayer.this.player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mediaPlayer) {
                                GameSoundPlayer.this.player.start();
                            }
                        });
                        GameSoundPlayer.this.player.seekTo(finalTimeToResume);
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    /**
     * Follows the same steps as playLoopAt with a different track and a louder volume of 0.2.
     */
    public void playAltLoopAt(final int finalTimeToResume) {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                try {
                    synchronized (GameSoundPlayer.this) {
                        GameSoundPlayer.this.releasePlayer(GameSoundPlayer.this.player);
                        GameSoundPlayer.this.player = new MediaPlayer();
                        GameSoundPlayer.this.player.setDataSource(GameSoundPlayer.this.context, Uri.parse("android.resource://" + GameSoundPlayer.this.context.getPackageName() + "/2131755031"));
                        GameSoundPlayer.this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        GameSoundPlayer.this.player.prepare();
                        GameSoundPlayer.this.player.setLooping(true);
                        GameSoundPlayer.this.player.setVolume(0.2F, 0.2F);
                        GameSoundPlayer.this.player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                            @Override
                            public void onSeekComplete(MediaPlayer mediaPlayer) {
                                GameSoundPlayer.this.player.start();
                            }
                        });
                        GameSoundPlayer.this.player.seekTo(finalTimeToResume);
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    // Game types with ordinals 11, 13 and 14 use the "mm" sound set.
    public final int getOptionSelectedSound() {
        // The game type is read from GameManager's current game on every call, so the result
        // follows game switches and currentGame must be set.
        int ordinal = GameManager.getInstance().currentGame.gameType.ordinal();
        if (ordinal != 11 && ordinal != 13 && ordinal != 14) {
            return R.raw.gs_option_selected;
        }
        return R.raw.mm_option_selected;
    }

    /**
     * playTimerSound and stopSound both use this, so stopSound finds the timer's stream only if
     * the game type has not changed between the two calls.
     */
    public final int getTurnEndSound() {
        int ordinal = GameManager.getInstance().currentGame.gameType.ordinal();
        if (ordinal != 11 && ordinal != 13 && ordinal != 14) {
            return R.raw.turn_end_timer;
        }
        return R.raw.mm_turn_end_timer;
    }

    /**
     * autoPause pauses all active soundPool streams, and the MediaPlayer is paused only while it
     * is playing; any exception is swallowed. The paused flag is not set here, so later effects
     * still play.
     */
    public void pauseAll() {
        try {
            this.soundPool.autoPause();
            if (this.player != null && this.player.isPlaying()) {
                this.player.pause();
            }
        } catch (Exception ignored) {
        }
    }

    public void resumeBackground() {
        if (AppParamModel.getInstance().shouldPlayBGMusicInApp()) {
            StringBuilder stringBuilder = Utils.newBuilderString("android.resource://")
                    .append(this.context.getPackageName())
                    .append("/");
            int ordinal = GameManager.getInstance().currentGame.gameType.ordinal();
            if (ordinal != 11 && ordinal != 13 && ordinal != 14) {
                stringBuilder.append(R.raw.gs_dynamic_loop);
            } else {
                stringBuilder.append(R.raw.mm_dynamic_loop);
            }
            playAsync(Uri.parse(stringBuilder.toString()), 0.005F, true);
            return;
        }
        releasePlayer(this.player);
    }

    /**
     * Plays the static loop, looping at volume 0.1, with the same track for every game type.
     */
    public void playStaticLoop() {
        playAsync(Uri.parse(Utils.newBuilderString("android.resource://")
                .append(this.context.getPackageName())
                .append("/")
                .append(R.raw.gs_static_loop)
                .toString()), 0.1F, true);
    }

    /**
     * Unlike the loop methods, prepares asynchronously: onPrepared starts playback once ready, and
     * the completion listener releases the player when the track ends, so it plays once. It does
     * not check paused or muted.
     */
    public void playIntro() {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                try {
                    synchronized (GameSoundPlayer.this) {
                        GameSoundPlayer.this.releasePlayer(GameSoundPlayer.this.player);
                        GameSoundPlayer.this.player = new MediaPlayer();
                        GameSoundPlayer.this.player.setDataSource(GameSoundPlayer.this.context, Uri.parse("android.resource://" + GameSoundPlayer.this.context.getPackageName() + "/2131755026"));
                        GameSoundPlayer.this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        GameSoundPlayer.this.player.setOnPreparedListener(GameSoundPlayer.this);
                        GameSoundPlayer.this.player.prepareAsync();
                        GameSoundPlayer.this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                GameSoundPlayer.this.releasePlayer(GameSoundPlayer.this.player);
                            }
                        });
                        // Volume is applied after prepareAsync is called and before onPrepared can
                        // start playback.
                        GameSoundPlayer.this.player.setVolume(0.05F, 0.05F);
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    /**
     * Non-looping at volume 0.2 through playAsync, so it replaces whatever loop is currently in
     * player.
     */
    public void playMatchSuccess() {
        playAsync(Uri.parse(Utils.newBuilderString("android.resource://")
                .append(this.context.getPackageName())
                .append("/")
                .append(R.raw.match_successful)
                .toString()), 0.2F, false);
    }

    /**
     * Loops at volume 0.2; like every playAsync caller it stops the MediaPlayer track that was
     * playing.
     */
    public void playMatchMaking() {
        playAsync(Uri.parse(Utils.newBuilderString("android.resource://")
                .append(this.context.getPackageName())
                .append("/")
                .append(R.raw.match_making_battle)
                .toString()), 0.2F, true);
    }

    /**
     * Effects go through soundPool rather than player, so they play over the current music instead
     * of replacing it.
     */
    public void playQuestion() {
        playEffect(R.raw.gs_show_question, 0.1F, false);
    }

    public void playAnswerSound() {
        playEffect(R.raw.gs_results, 0.1F, false);
    }

    /** The turn-end timer; stopSound stops it. */
    public void playTimerSound() {
        // The id comes from getTurnEndSound at call time, and playEffect stores the stream under
        // that id for stopSound.
        playEffect(getTurnEndSound(), 0.1F, false);
    }

    /**
     * Looks up the latest stream recorded for the turn-end sound, pauses and stops it, and removes
     * the entry. It does nothing when no entry exists, which includes the case where
     * playTimerSound's queued task has not yet run.
     */
    public synchronized void stopSound() {
        int sound = this.getTurnEndSound();
        if (this.streamIds.containsKey(sound)) {
            int streamId = this.streamIds.get(sound);
            try {
                this.soundPool.pause(streamId);
                this.soundPool.stop(streamId);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // The entry is removed even when pause or stop threw, so a failed stop is not retried.
            this.streamIds.remove(Integer.valueOf(sound));
        }
    }

    /**
     * Prepared listener for players started with prepareAsync in playIntro and playAsync; it
     * starts the given player and ignores any exception.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Plays audio from uriString through ExoPlayer, queued with priority IMMEDIATE rather than the
     * MEDIUM used by the other methods. The track selector, renderers factory and load control are
     * built outside the lock, and only replacing and preparing exoPlayer is locked. Any exception
     * is logged with the URI.
     */
    public void playContentUri(final String uriString) {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.IMMEDIATE) {
            @Override
            public void run() {
                try {
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                    com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(GameSoundPlayer.this.context);
                    com.google.android.exoplayer2.DefaultLoadControl loadControl = new com.google.android.exoplayer2.DefaultLoadControl();
                    synchronized (GameSoundPlayer.this) {
                        if (GameSoundPlayer.this.exoPlayer != null) {
                            GameSoundPlayer.this.exoPlayer.release();
                        }
                        GameSoundPlayer.this.exoPlayer = p0.a.a.a.MediaShareHelpers.newSimpleExoPlayer(GameSoundPlayer.this.context, renderersFactory, trackSelector, loadControl);
                        com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer-kiwi", null);
                        com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy policy = new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy();
                        Uri uri = Uri.parse(uriString);
                        DefaultExtractorsFactory extractor = new DefaultExtractorsFactory();
                        ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractor, policy, null, 1048576, null, null);
                        // With resetPosition and resetState both true, playback starts from the
                        // beginning with no carried-over state, and setPlayWhenReady(true) makes
                        // it play once enough is buffered.
                        GameSoundPlayer.this.exoPlayer.prepare(mediaSource, true, true);
                        GameSoundPlayer.this.exoPlayer.setPlayWhenReady(true);
                    }
                } catch (Exception unused) {
                    Log.e("GameSoundPlayer", Utils.newBuilderString("not playing playContentMediaPlayer")
                            .append(uriString)
                            .toString(), unused);
                }
            }
        });
    }

    public final int getCorrectSound() {
        int ordinal = GameManager.getInstance().currentGame.gameType.ordinal();
        if (ordinal != 11 && ordinal != 13 && ordinal != 14) {
            return R.raw.gs_correct;
        }
        return R.raw.mm_correct;
    }

    public final int getIncorrectSound() {
        int ordinal = GameManager.getInstance().currentGame.gameType.ordinal();
        if (ordinal != 11 && ordinal != 13 && ordinal != 14) {
            return R.raw.gs_incorrect;
        }
        return R.raw.mm_incorrect;
    }

    /**
     * Returns the effect resources for the base class. Four of them come from the game-type
     * getters, so the list matches the game type current when this is called.
     */
    @Override
    public int[] getSoundResourceIds() {
        return new int[]{this.getCorrectSound(), this.getIncorrectSound(), R.raw.gs_keyunlocked, R.raw.gs_results, R.raw.gs_show_question, this.getOptionSelectedSound(), R.raw.gs_elimation, R.raw.gs_winnerspopup, this.getTurnEndSound()};
    }

    /**
     * Detaches the prepared and completion listeners before reset and release, so neither fires
     * for a discarded player, and ignores errors from either call. The field passed in is not
     * cleared. The lock is reentrant, so callers already holding it can call this.
     */
    public final void releasePlayer(MediaPlayer mediaPlayer) {
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * When the task runs and the player is neither paused nor muted, plays the sound through
     * playSoundWithOptions and records the returned stream id. A skipped play writes nothing, so
     * any earlier stream id for that sound stays in streamIds.
     */
    public final void playEffect(final int sound, final float volume, final boolean shouldLoop) {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                synchronized (GameSoundPlayer.this) {
                    if (!GameSoundPlayer.this.paused && !GameSoundPlayer.this.muted) {
                        int streamId = GameSoundPlayer.this.playSoundWithOptions(sound, shouldLoop, volume);
                        GameSoundPlayer.this.streamIds.put(sound, streamId);
                    }
                }
            }
        });
    }

    /**
     * Releases the current player first even when paused or muted, so a new request silences the
     * old track in every case. Otherwise it creates a MediaPlayer and prepares it asynchronously,
     * and onPrepared starts it. Looping and volume are set after prepareAsync is called.
     */
    public final void playAsync(final Uri uri, final float volume, final boolean isLooping) {
        ThreadManager.getInstance().foregroundPool.execute(new PriorityTask(Priority.MEDIUM) {
            @Override
            public void run() {
                try {
                    synchronized (GameSoundPlayer.this) {
                        GameSoundPlayer.this.releasePlayer(GameSoundPlayer.this.player);
                        if (GameSoundPlayer.this.paused || GameSoundPlayer.this.muted) {
                            Utils.newBuilderString("not playing async : ")
                                    .append(uri.getEncodedPath())
                                    .append(", isAppPaused , isMod: ")
                                    .append(GameSoundPlayer.this.paused);
                        } else {
                            GameSoundPlayer.this.player = new MediaPlayer();
                            GameSoundPlayer.this.player.setDataSource(GameSoundPlayer.this.context, uri);
                            GameSoundPlayer.this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            GameSoundPlayer.this.player.setOnPreparedListener(GameSoundPlayer.this);
                            GameSoundPlayer.this.player.prepareAsync();
                            GameSoundPlayer.this.player.setLooping(isLooping);
                            GameSoundPlayer.this.player.setVolume(volume, volume);
                        }
                    }
                } catch (IOException ignored) {
                    Utils.newBuilderString("not playing async : ")
                            .append(uri.getEncodedPath());
                }
            }
        });
    }
}
