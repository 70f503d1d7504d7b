// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultExtractorsFactory.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
