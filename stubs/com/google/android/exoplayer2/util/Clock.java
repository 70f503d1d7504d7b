// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the clock; `a` is the system clock.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

public interface Clock {
    Clock a = new Clock() {
        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    };

    long elapsedRealtime();
}
