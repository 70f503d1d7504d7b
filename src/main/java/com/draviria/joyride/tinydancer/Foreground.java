/*
 * Tracks whether the app is in the foreground by handling activity lifecycle callbacks, and
 * notifies registered listeners when that state changes. A resume marks the app foreground at once
 * and cancels any pending background check. A pause schedules a check 600 ms later, which reports
 * background only if no activity has resumed in the meantime. The delay means that moving from one
 * activity to the next does not count as going to the background.
 */
package com.draviria.joyride.tinydancer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Class for tracking when your application goes into the background or foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = Foreground.class.getName();
    public static Foreground instance;
    public boolean isForeground = true;
    public boolean isPaused = true;
    public Handler handler = new Handler();
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop is walking
     * it.
     */
    public List<Listener> listeners = new CopyOnWriteArrayList<>();
    public Runnable pendingBackgroundRunnable;

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isPaused = false;
        // Listeners hear onBecameForeground only on a change from background to foreground, not on
        // every resume.
        boolean wasBackground = !isForeground;
        isForeground = true;
        // Cancelling here stops a pause that came just before this resume from later reporting
        // background.
        if (pendingBackgroundRunnable != null) {
            handler.removeCallbacks(pendingBackgroundRunnable);
        }
        if (wasBackground) {
            for (Listener listener : listeners) {
                // An exception from one listener is swallowed, so the remaining listeners are
                // still notified.
                try {
                    listener.onBecameForeground();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;
        if (pendingBackgroundRunnable != null) {
            handler.removeCallbacks(pendingBackgroundRunnable);
        }
        // Only report background if no activity resumes within the delay.
        handler.postDelayed(pendingBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
            	// Both flags must still hold. If isPaused is false, an activity resumed within the
            	// delay. If isForeground is false, background was already reported, so a second
            	// pause does not notify twice.
            	boolean output = isForeground && isPaused;
            	if (output) {
            		isForeground = false;
            		for (Listener listener : listeners) {
            			try {
            				listener.onBecameBackground();
            			} catch (Exception ignored) {
            			}
            		}
            	} else {
            	}
            }
        }, 600);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Sets both flags directly and notifies no listeners. Passing true gives isForeground false
     * and isPaused true.
     */
    public void setInBackground(boolean inBackground) {
        isForeground = !inBackground;
        isPaused = inBackground;
    }

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }
}
