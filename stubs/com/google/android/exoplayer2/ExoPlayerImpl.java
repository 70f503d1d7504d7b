// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): the inner player that holds the event listeners.
package com.google.android.exoplayer2;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerImpl {
    public final CopyOnWriteArrayList<BasePlayer.ListenerHolder> listeners = new CopyOnWriteArrayList<>();
}
