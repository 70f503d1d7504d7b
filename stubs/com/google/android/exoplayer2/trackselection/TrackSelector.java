// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): track selection.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
