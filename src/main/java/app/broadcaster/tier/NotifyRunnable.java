/*
 * Runs on the main thread after tier details load: it reports the controller as not visible, then
 * asks it to show its pending popup.
 */
package app.broadcaster.tier;

import androidx.core.util.Consumer;

public final class NotifyRunnable implements Runnable {
    public final TierUpdateListener listener;

    public NotifyRunnable(TierUpdateListener tierUpdateListener) {
        this.listener = tierUpdateListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The callback is optional; with none set, only the pending popup is shown.
        Consumer<Boolean> consumer = this.listener.controller.visibilityCallback;
        if (consumer != null) {
            consumer.accept(false);
        }
        this.listener.controller.showPendingPopup(this.listener.controller);
    }
}
