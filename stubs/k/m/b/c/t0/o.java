// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultLoadErrorHandlingPolicy under the obfuscated name the code uses.
package k.m.b.c.t0;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public class o implements LoadErrorHandlingPolicy {
}
