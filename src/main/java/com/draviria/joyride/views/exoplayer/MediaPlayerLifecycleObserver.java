/*
 * Turns host lifecycle events into initializePlayer and releasePlayer calls on a single static
 * handler that all instances share. register must be given a Lifecycle before any event arrives,
 * and each callback does nothing while no handler is set. Each callback checks the SDK level, so
 * on a given device only one pair of events ever acts.
 */
package com.draviria.joyride.views.exoplayer;

import android.os.Build;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/*
Forwards lifecycle events to the registered IMediaActionHandler.
On API 23 and below the player follows resume/pause, above that start/stop.
 */
public final class MediaPlayerLifecycleObserver implements LifecycleObserver {
    /**
     * Static, so setActionHandler on any instance replaces the one handler seen by all.
     */
    public static IMediaActionHandler handler;
    public static final String TAG = "MediaPlayerLifecycleObserver";
    //using a singleton - as there is one shared instance of MediaPlayerLifecycleObserver
    public static final MediaPlayerLifecycleObserver instance = new MediaPlayerLifecycleObserver();

    public final void setActionHandler(IMediaActionHandler iMediaActionHandler) {
        handler = iMediaActionHandler;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void pauseMediaPlayer() {
        // Example: on API 23 ON_PAUSE releases the player; on API 24 it does nothing and ON_STOP
        // releases it instead.
        if (Build.VERSION.SDK_INT <= 23) {
            IMediaActionHandler actionHandler = handler;
            if (actionHandler != null) {
                actionHandler.releasePlayer();
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void resumeMediaPlayer() {
        if (Build.VERSION.SDK_INT <= 23) {
            IMediaActionHandler actionHandler = handler;
            if (actionHandler != null) {
                actionHandler.initializePlayer();
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void startMediaPlayer() {
        if (Build.VERSION.SDK_INT > 23) {
            IMediaActionHandler actionHandler = handler;
            if (actionHandler != null) {
                actionHandler.initializePlayer();
            }

        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void stopMediaPlayer() {
        if (Build.VERSION.SDK_INT > 23) {
            IMediaActionHandler actionHandler = handler;
            if (actionHandler != null) {
                actionHandler.releasePlayer();
            }

        }
    }

    /**
     * Adding an observer to a lifecycle already past start replays the missed events, so
     * registering late can call initializePlayer immediately.
     */
    public final void register(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }
}
