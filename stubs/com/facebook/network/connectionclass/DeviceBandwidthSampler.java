// Stand-in for Facebook network connection class (not served here): DeviceBandwidthSampler: while sampling (message 1 starts, 2 stops) it reads the received-bytes counter once a second and feeds the manager.
package com.facebook.network.connectionclass;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class DeviceBandwidthSampler {
    public static final class DeviceBandwidthSamplerHolder {
        public static final DeviceBandwidthSampler instance = new DeviceBandwidthSampler(ConnectionClassManager.ConnectionClassManagerHolder.instance);
    }

    private static final long SAMPLE_TIME = 1000;

    private final ConnectionClassManager manager;
    public final AtomicInteger samplingCounter = new AtomicInteger();
    public final Handler handler;
    private final HandlerThread thread;
    public long lastTimeReading = -1;
    private long lastBytes = -1;

    private DeviceBandwidthSampler(ConnectionClassManager manager) {
        this.manager = manager;
        thread = new HandlerThread("ParseThread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        sample();
                        sendEmptyMessageDelayed(1, SAMPLE_TIME);
                        break;
                    case 2:
                        sample();
                        removeMessages(1);
                        lastBytes = -1;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void sample() {
        long bytes = TrafficStats.getTotalRxBytes();
        if (bytes == TrafficStats.UNSUPPORTED) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastBytes >= 0 && lastTimeReading >= 0 && now > lastTimeReading) {
            manager.addBandwidth(bytes - lastBytes, now - lastTimeReading);
        }
        lastBytes = bytes;
        lastTimeReading = now;
    }
}
