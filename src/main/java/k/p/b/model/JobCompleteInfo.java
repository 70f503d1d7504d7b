/*
 * Pairs job parameters with the listener to notify on completion. needsReschedule is final, and
 * the only constructor sets it to false.
 */
package k.p.b.model;

import android.app.job.JobParameters;

import com.moengage.core.listeners.OnJobCompleteListener;

public class JobCompleteInfo {
    public final JobParameters jobParams;
    public final OnJobCompleteListener listener;
    public final boolean needsReschedule;

    public JobCompleteInfo(JobParameters jobParams, OnJobCompleteListener listener) {
        this.jobParams = jobParams;
        this.listener = listener;
        needsReschedule = false;

    }
}
