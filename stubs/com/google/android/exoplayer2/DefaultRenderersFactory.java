// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the default renderers factory.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    protected final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
