// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's scheduled push-amp sync job; it hands
// the run to the app's push-amp controller, which scheduled it, and finishes when the controller's sync reports back.
package com.moengage.pushamp;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.moengage.core.listeners.OnJobCompleteListener;

import app.engage.pushamp.PushAmp;
import k.p.b.model.JobCompleteInfo;

public class PushAmpSyncJob extends JobService implements OnJobCompleteListener {
    @Override
    public boolean onStartJob(JobParameters params) {
        PushAmp.getInstance().getController(getApplicationContext())
                .syncCampaigns(getApplicationContext(), new JobCompleteInfo(params, this));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    @Override
    public void jobComplete(Object info) {
        JobCompleteInfo job = (JobCompleteInfo) info;
        jobFinished(job.jobParams, job.needsReschedule);
    }
}
