// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): a progressive (mp3/mp4) source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class ExtractorMediaSource extends MediaSource {
    private final int continueLoadingCheckIntervalBytes;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                LoadErrorHandlingPolicy loadErrorHandlingPolicy, String customCacheKey,
                                int continueLoadingCheckIntervalBytes, Object tag, Object eventListener) {
        super(uri, dataSourceFactory);
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy(), null, 1024 * 1024, null, null);
        }
    }
}
