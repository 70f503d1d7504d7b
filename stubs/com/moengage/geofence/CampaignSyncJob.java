// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's scheduled geofence sync job; it hands
// the run to the app's location controller, which scheduled it, and finishes when the controller's fetch reports back.
package com.moengage.geofence;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.moengage.core.listeners.OnJobCompleteListener;

import k.p.b.model.JobCompleteInfo;
import k.p.geofence.LocationController;

public class CampaignSyncJob extends JobService implements OnJobCompleteListener {
    @Override
    public boolean onStartJob(JobParameters params) {
        LocationController.getInstance(getApplicationContext()).updateGeofences(new JobCompleteInfo(params, this));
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
