/*
 * Runnable that resends its RetryCallback's map through the controller's realtimeManager, passing
 * false and null, and does nothing when realtimeManager is null.
 */
package app.gameshow.host;

public class RetryRunnable implements Runnable {
    public final RetryCallback callback;

    public RetryRunnable(RetryCallback retryCallback) {
        this.callback = retryCallback;
    }

    @Override
    public void run() {
        HostLightstreamerClient lightstreamerClient = this.callback.controller.realtimeManager;
        if (lightstreamerClient != null) {
            // Analytics params are rebuilt at send time, not reused from the failed attempt.
            lightstreamerClient.sendGameShowMessage(this.callback.params, false, null, this.callback.controller.buildAnalyticsParams());
        }
    }
}
