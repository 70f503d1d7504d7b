// Stand-in for the Unity engine's Android player (host with a native engine, not rebuilt here): an empty view that
// takes the lifecycle and input calls; messages sent to the engine are logged and go nowhere.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private boolean running;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }

    public void start() {
        running = true;
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
    }

    public void destroy() {
        running = false;
        kill();
    }

    public void kill() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Input goes to the engine; with none, an event is taken only while the player runs. */
    public boolean injectEvent(InputEvent event) {
        return running && event != null;
    }
}
