// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): MediaSource under the obfuscated name the code uses.
package k.m.b.c.p0;

import android.net.Uri;

public interface l {
    Uri getUri();
}
