// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the SDK's scheduled sync job; it has nothing to sync here.
package com.moengage.geofence;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class CampaignSyncJob extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
