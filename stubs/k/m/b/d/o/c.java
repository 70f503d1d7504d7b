// Stand-in for the Play services tasks API (not served here): TaskExecutors, whose `a` runs on the main thread.
package k.m.b.d.o;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class c {
    public static final Executor a = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
