package com.draviria.joyride.tinydancer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundTest {

    private final List<String> calls = new ArrayList<>();

    private Foreground tracked() {
        Foreground foreground = new Foreground();
        foreground.listeners.add(new Foreground.Listener() {
            @Override
            public void onBecameForeground() {
                calls.add("foreground");
            }

            @Override
            public void onBecameBackground() {
                calls.add("background");
            }
        });
        return foreground;
    }

    @Test
    public void reportsBackgroundOnlyAfterTheDelayAndForegroundOnReturn() {
        Foreground foreground = tracked();
        Activity activity = new Activity();
        foreground.onActivityResumed(activity);
        foreground.onActivityPaused(activity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, calls.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        foreground.onActivityResumed(activity);
        assertEquals(List.of("background", "foreground"), calls);
    }

    @Test
    public void switchingActivitiesWithinTheDelayReportsNothing() {
        Foreground foreground = tracked();
        foreground.onActivityResumed(new Activity());
        foreground.onActivityPaused(new Activity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        foreground.onActivityResumed(new Activity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, calls.size());
    }
}
