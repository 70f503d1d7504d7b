/*
 * Result callback that, on failure, posts a RetryRunnable carrying the same message map to the
 * controller's main handler after 3000 ms; on success it does nothing.
 */
package app.gameshow.host;

import java.util.Map;

import app.callback.ResultCallback;

public class RetryCallback extends ResultCallback {
    public final GameShowGameViewModel controller;
    public final Map params;

    public RetryCallback(GameShowGameViewModel controller, Map map) {
        this.controller = controller;
        this.params = map;
    }

    @Override
    public void onResult(boolean success, Throwable error) {
        // The error is not inspected, so every failure is retried the same way.
        if (!success) {
            this.controller.mainHandler.postDelayed(new RetryRunnable(this), 3000L);
        }
    }
}
