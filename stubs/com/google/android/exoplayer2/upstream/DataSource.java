// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): a data source; only its factory is used.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
