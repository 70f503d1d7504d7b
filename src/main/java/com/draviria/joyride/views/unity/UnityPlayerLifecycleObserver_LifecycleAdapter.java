/*
 * Dispatches each Lifecycle event to the matching UnityPlayerLifecycleObserver method, with at
 * most one call per event, using the androidx generated-adapter contract in place of reflection.
 */
package com.draviria.joyride.views.unity;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class UnityPlayerLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    public final UnityPlayerLifecycleObserver mReceiver;

    public UnityPlayerLifecycleObserver_LifecycleAdapter(UnityPlayerLifecycleObserver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                                   boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so the any-event pass is ignored and only the
        // specific-event pass below does work.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Type 1 marks a no-argument handler. The logger approves a given name and type once
            // per dispatch, so a handler reached through several adapters runs once; with no
            // logger it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
