// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultBandwidthMeter: keeps its initial estimates, measures nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.exoplayer2.util.Clock;

public class DefaultBandwidthMeter implements TransferListener {
    private final SparseArray<Long> initialBitrateEstimates;
    private final int maxWeight;
    private final Clock clock;

    public DefaultBandwidthMeter(Context context, SparseArray<Long> initialBitrateEstimates, int maxWeight, Clock clock, boolean resetOnNetworkTypeChange) {
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.maxWeight = maxWeight;
        this.clock = clock;
    }
}
