// Stand-in for ExoPlayer 2 (video, the old API the code uses; not served here): DefaultBandwidthMeter under the obfuscated name the code uses: keeps its initial estimates, measures nothing.
package k.m.b.c.t0;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;

public class j implements TransferListener {
    private final SparseArray<Long> initialBitrateEstimates;
    private final int maxWeight;
    private final Clock clock;

    public j(Context context, SparseArray<Long> initialBitrateEstimates, int maxWeight, Clock clock, boolean resetOnNetworkTypeChange) {
        this.initialBitrateEstimates = initialBitrateEstimates;
        this.maxWeight = maxWeight;
        this.clock = clock;
    }
}
