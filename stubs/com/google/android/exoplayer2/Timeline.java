// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): Timeline (no windows: nothing is parsed).
package com.google.android.exoplayer2;

public abstract class Timeline {
}
