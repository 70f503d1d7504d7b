// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): track groups (none: nothing is parsed).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
