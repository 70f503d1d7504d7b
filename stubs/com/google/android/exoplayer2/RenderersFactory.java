// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): renderers are not built, the type only carries the choice.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
