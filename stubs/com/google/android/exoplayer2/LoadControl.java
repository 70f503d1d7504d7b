// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): buffering settings.
package com.google.android.exoplayer2;

public interface LoadControl {
}
