// Stand-in for Facebook network connection class (not served here under the obfuscated names the code uses): ConnectionClassManager; `b.a` is the instance, `a` the bandwidth average, `c` the current quality, `e` the listeners.
package com.facebook.network.connectionclass;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;


public class ConnectionClassManager {
    public static final class b {
        public static final ConnectionClassManager a = new ConnectionClassManager();
    }

    private static final double BYTES_TO_BITS = 8;
    private static final long BANDWIDTH_LOWER_BOUND = 10;
    private static final int SAMPLES_TO_CHANGE = 5;

    public final k.j.a0.a.d a = new k.j.a0.a.d(0.05d);
    public final AtomicReference<k.j.a0.a.b> c = new AtomicReference<>(k.j.a0.a.b.UNKNOWN);
    public final ArrayList<ConnectionClassStateChangeListener> e = new ArrayList<>();
    private k.j.a0.a.b candidate;
    private int candidateCount;

    public interface ConnectionClassStateChangeListener {
        void onBandwidthStateChange(k.j.a0.a.b bandwidthState);
    }

    /** addBandwidth: bytes received over timeInMs. */
    public synchronized void a(long bytes, long timeInMs) {
        if (timeInMs == 0 || (bytes * 1.0d / timeInMs) * BYTES_TO_BITS < BANDWIDTH_LOWER_BOUND) {
            return;
        }
        a.a(bytes * 1.0d / timeInMs * BYTES_TO_BITS);
        k.j.a0.a.b quality = quality(a.c);
        if (candidate != quality) {
            candidate = quality;
            candidateCount = 0;
        }
        candidateCount++;
        if (candidateCount >= SAMPLES_TO_CHANGE && quality != c.get()) {
            c.set(quality);
            for (ConnectionClassStateChangeListener listener : new ArrayList<>(e)) {
                listener.onBandwidthStateChange(quality);
            }
        }
    }

    private static k.j.a0.a.b quality(double kbps) {
        if (kbps < 0) {
            return k.j.a0.a.b.UNKNOWN;
        }
        if (kbps < 150) {
            return k.j.a0.a.b.POOR;
        }
        if (kbps < 550) {
            return k.j.a0.a.b.MODERATE;
        }
        if (kbps < 2000) {
            return k.j.a0.a.b.GOOD;
        }
        return k.j.a0.a.b.EXCELLENT;
    }

    /** getDownloadKBitsPerSecond */
    public synchronized double b() {
        return a == null ? -1.0d : a.c;
    }

    /** remove a listener */
    public void a(ConnectionClassStateChangeListener listener) {
        if (listener != null) {
            e.remove(listener);
        }
    }
}
