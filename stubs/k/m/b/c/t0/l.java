// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultDataSourceFactory (local and network URIs) under the obfuscated name the code uses.
package k.m.b.c.t0;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

public class l implements DataSource.Factory {
    public final Context a;
    public final String b;

    public l(Context context, String userAgent) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.b = userAgent;
    }
}
