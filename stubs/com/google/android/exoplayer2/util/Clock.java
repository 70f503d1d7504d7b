// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the clock; DEFAULT is the system clock.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

public interface Clock {
    Clock DEFAULT = new Clock() {
        @Override
        public long elapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }
    };

    long elapsedRealtime();
}
