// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultHttpDataSourceFactory under the obfuscated name the code uses.
package k.m.b.c.t0;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

public class n extends DefaultHttpDataSourceFactory {
    public n(String userAgent, TransferListener listener) {
        super(userAgent, listener);
    }
}
