// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultDashChunkSource under the obfuscated name the code uses; `a` is its factory.
package k.m.b.c.p0.y;

import com.google.android.exoplayer2.upstream.DataSource;

public final class e {

    public static final class a {
        public final DataSource.Factory a;

        public a(DataSource.Factory dataSourceFactory) {
            this.a = dataSourceFactory;
        }
    }
}
