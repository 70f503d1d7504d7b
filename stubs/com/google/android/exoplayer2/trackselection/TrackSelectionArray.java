// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): TrackSelectionArray.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
