// Stand-in for Facebook network connection class (not served here): ConnectionClassManager.
package com.facebook.network.connectionclass;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;


public class ConnectionClassManager {
    public static final class ConnectionClassManagerHolder {
        public static final ConnectionClassManager instance = new ConnectionClassManager();
    }

    private static final double BYTES_TO_BITS = 8;
    private static final long BANDWIDTH_LOWER_BOUND = 10;
    private static final int SAMPLES_TO_CHANGE = 5;

    public final ExponentialGeometricAverage downloadBandwidth = new ExponentialGeometricAverage(0.05d);
    public final AtomicReference<ConnectionQuality> currentBandwidthConnectionQuality = new AtomicReference<>(ConnectionQuality.UNKNOWN);
    public final ArrayList<ConnectionClassStateChangeListener> listenerList = new ArrayList<>();
    private ConnectionQuality candidate;
    private int candidateCount;

    public interface ConnectionClassStateChangeListener {
        void onBandwidthStateChange(ConnectionQuality bandwidthState);
    }

    /** Bytes received over timeInMs. */
    public synchronized void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs == 0 || (bytes * 1.0d / timeInMs) * BYTES_TO_BITS < BANDWIDTH_LOWER_BOUND) {
            return;
        }
        downloadBandwidth.addMeasurement(bytes * 1.0d / timeInMs * BYTES_TO_BITS);
        ConnectionQuality quality = quality(downloadBandwidth.value);
        if (candidate != quality) {
            candidate = quality;
            candidateCount = 0;
        }
        candidateCount++;
        if (candidateCount >= SAMPLES_TO_CHANGE && quality != currentBandwidthConnectionQuality.get()) {
            currentBandwidthConnectionQuality.set(quality);
            for (ConnectionClassStateChangeListener listener : new ArrayList<>(listenerList)) {
                listener.onBandwidthStateChange(quality);
            }
        }
    }

    private static ConnectionQuality quality(double kbps) {
        if (kbps < 0) {
            return ConnectionQuality.UNKNOWN;
        }
        if (kbps < 150) {
            return ConnectionQuality.POOR;
        }
        if (kbps < 550) {
            return ConnectionQuality.MODERATE;
        }
        if (kbps < 2000) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }

    public synchronized double getDownloadKBitsPerSecond() {
        return downloadBandwidth == null ? -1.0d : downloadBandwidth.value;
    }

    public void remove(ConnectionClassStateChangeListener listener) {
        if (listener != null) {
            listenerList.remove(listener);
        }
    }
}
