/*
 * Bridges an Android lifecycle owner and the system's component callbacks to a GamePlayer, so the
 * player starts, resumes, pauses, stops and is destroyed in step with its host. The annotated
 * methods are reached through the generated adapter in the same package once the observer is
 * registered with a Lifecycle. Configuration and memory callbacks arrive through
 * ComponentCallbacks2 once it is registered with a Context. Every forward is skipped while the
 * player reference is null.
 */
package com.draviria.joyride.views.unity;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.unity.GamePlayer;

import app.util.Utils;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class UnityPlayerLifecycleObserver implements LifecycleObserver, ComponentCallbacks2 {
    /**
     * Public and mutable, and each callback re-reads it, so setting it to null turns every forward
     * into a no-op.
     */
    public GamePlayer unityPlayerHost;
    public String TAG = "UnityAndroid";

    public UnityPlayerLifecycleObserver(GamePlayer player) {
        this.unityPlayerHost = player;
    }

    /**
     * Passes the new configuration through unchanged; the observer keeps no copy of it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (unityPlayerHost != null) {
            unityPlayerHost.configurationChanged(newConfig);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Utils.newBuilderString("onDestroy ").append(unityPlayerHost != null).toString();
        if (unityPlayerHost != null) {
            unityPlayerHost.destroy();
        }
    }

    @Override
    public void onLowMemory() {
        if (unityPlayerHost != null) {
            unityPlayerHost.lowMemory();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Utils.newBuilderString("onPause ").append(unityPlayerHost != null).toString();
        if (unityPlayerHost != null) {
            unityPlayerHost.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (unityPlayerHost != null) {
            unityPlayerHost.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Utils.newBuilderString("onStart ").append(unityPlayerHost != null).toString();
        if (unityPlayerHost != null) {
            unityPlayerHost.start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Utils.newBuilderString("onStop ").append(unityPlayerHost != null).toString();
        if (unityPlayerHost != null) {
            unityPlayerHost.stop();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_CRITICAL is treated like onLowMemory; every other trim level,
        // such as TRIM_MEMORY_UI_HIDDEN, is ignored.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            if (unityPlayerHost != null) {
                unityPlayerHost.lowMemory();
            }
        }
    }
}
