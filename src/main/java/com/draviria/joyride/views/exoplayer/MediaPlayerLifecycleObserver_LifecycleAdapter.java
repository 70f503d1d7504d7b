/*
 * Routes each lifecycle event to the one observer method bound to it. ON_CREATE, ON_DESTROY and
 * ON_ANY dispatches reach no method and have no effect.
 */
package com.draviria.joyride.views.exoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the MediaPlayerLifecycleObserver callbacks.
 */
public class MediaPlayerLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer every dispatched event is sent to.
     */
    public final MediaPlayerLifecycleObserver mReceiver;

    public MediaPlayerLifecycleObserver_LifecycleAdapter(MediaPlayerLifecycleObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No observer method is bound to ON_ANY, so those dispatches return at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger the method is always called; with one, approveCall must agree,
            // which lets the logger skip a method already run for this event.
            if (!hasLogger || logger.approveCall("startMediaPlayer", 1)) {
                mReceiver.startMediaPlayer();
            }
            // Each event matches at most one branch, so returning stops further checks.
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("resumeMediaPlayer", 1)) {
                mReceiver.resumeMediaPlayer();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pauseMediaPlayer", 1)) {
                mReceiver.pauseMediaPlayer();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopMediaPlayer", 1)) {
                mReceiver.stopMediaPlayer();
            }
            return;
        }
    }
}
