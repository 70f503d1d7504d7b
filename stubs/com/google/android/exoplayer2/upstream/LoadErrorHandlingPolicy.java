// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): load retry policy.
package com.google.android.exoplayer2.upstream;

public interface LoadErrorHandlingPolicy {
}
