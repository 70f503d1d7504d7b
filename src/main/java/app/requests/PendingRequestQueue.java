/*
 * Holds runnables by key while deferring of cached requests is switched on in app params, and runs
 * them all together later.
 */
package app.requests;

import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;
import java.util.Map;

import app.support.GameShowManager;

public class PendingRequestQueue {
    public Map<String, Runnable> pendingRequests = new HashMap();

    /**
     * A later request under the same key replaces the earlier one, so only the last one deferred
     * for each key runs.
     */
    public void deferRequest(String key, Runnable request) {
        // Without deferring, the request runs right away
        if (!AppParamModel.getInstance().isDeferCachedRequestsEnabled()) {
            request.run();
            return;
        }
        synchronized (this.pendingRequests) {
            this.pendingRequests.put(key, request);
        }
    }

    public void executePendingRequests() {
        synchronized (this.pendingRequests) {
            for (Runnable request : this.pendingRequests.values()) {
                request.run();
            }
            // A fresh map replaces the one just run, so each held request runs once.
            this.pendingRequests = new HashMap();
        }
    }

    public void checkAndExecutePending(boolean foreground) {
        new StringBuilder("checkAndExecutePendingRequestsWithCache :: ").append(foreground);
        if (!AppParamModel.getInstance().isDeferCachedRequestsEnabled()) {
            return;
        }
        // Held requests run when foreground is true, or otherwise only when no game show is
        // upcoming.
        if (foreground || !GameShowManager.getInstance().hasUpcomingShow()) {
            executePendingRequests();
        }
    }

    /**
     * Once deferring has been switched off, runs whatever was held from before.
     */
    public void flushIfDisabled() {
        if (!AppParamModel.getInstance().isDeferCachedRequestsEnabled()) {
            executePendingRequests();
        }
    }
}
