// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): told when a scheduled job's work is done.
package com.moengage.core.listeners;

public interface OnJobCompleteListener {
    /** info is the app's k.p.b.model.JobCompleteInfo. */
    void jobComplete(Object info);
}
