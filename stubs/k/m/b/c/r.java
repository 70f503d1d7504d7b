// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultRenderersFactory under the obfuscated name the code uses.
package k.m.b.c;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

public class r extends DefaultRenderersFactory {
    public r(Context context) {
        super(context);
    }
}
