// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): a playback error.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
