/*
 * Runs a task on the handler after delayMillis and ignores any task posted while one is pending;
 * running clears only after the delayed task has run.
 */
package app.support;

import android.os.Handler;

public class DebouncedRunner {
    public Handler handler;
    public boolean running;
    public long delayMillis;

    public DebouncedRunner(long delayMillis, Handler handler) {
        this.delayMillis = delayMillis;
        this.handler = handler;
    }

    public void postDebounced(Runnable runnable) {
        if (!running) {
            handler.postDelayed(() -> {
                runnable.run();
                running = false;
            }, delayMillis);
        }
        running = true;
    }
}
