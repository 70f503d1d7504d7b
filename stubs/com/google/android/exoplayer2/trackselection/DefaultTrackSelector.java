// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the default track selector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
