// Stand-in for Facebook network connection class (not served here under the obfuscated names the code uses): DeviceBandwidthSampler: while sampling (message 1 starts, 2 stops) it reads the received-bytes counter once a second and feeds the manager.
package k.j.a0.a;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.facebook.network.connectionclass.ConnectionClassManager;

import java.util.concurrent.atomic.AtomicInteger;

public class c {
    public static final class b {
        public static final c a = new c(ConnectionClassManager.b.a);
    }

    private static final long SAMPLE_TIME = 1000;

    private final ConnectionClassManager manager;
    /** sampling count */
    public final AtomicInteger b_3 = new AtomicInteger();
    /** sampling handler */
    public final Handler c;
    private final HandlerThread thread;
    /** last sample time */
    public long e = -1;
    private long lastBytes = -1;

    private c(ConnectionClassManager manager) {
        this.manager = manager;
        thread = new HandlerThread("ParseThread");
        thread.start();
        c = new Handler(thread.getLooper()) {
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
        if (lastBytes >= 0 && e >= 0 && now > e) {
            manager.a(bytes - lastBytes, now - e);
        }
        lastBytes = bytes;
        e = now;
    }
}
