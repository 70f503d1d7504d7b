// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): builds the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper();
        return new SimpleExoPlayer(looper != null ? looper : Looper.getMainLooper());
    }
}
