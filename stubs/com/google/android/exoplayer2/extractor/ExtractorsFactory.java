// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
