// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultLoadControl under the obfuscated name the code uses.
package k.m.b.c;

import com.google.android.exoplayer2.DefaultLoadControl;

public class q extends DefaultLoadControl {
    public q() {
        super();
    }
}
