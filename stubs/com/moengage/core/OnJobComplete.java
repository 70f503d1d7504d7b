// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): told when a scheduled job's work is done.
package com.moengage.core;

import android.app.job.JobParameters;

public interface OnJobComplete {
    void jobCompleted(JobParameters parameters, boolean needsReschedule);
}
