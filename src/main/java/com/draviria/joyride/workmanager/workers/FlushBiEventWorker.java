package com.draviria.joyride.workmanager.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.analytics2.BiEventManager;

/**
 * Background work scheduled after the global sync: records the pending BI events, tagged with the
 * request's tags (e.g. "FlushBiEventWorker-one-time-30"), so they go out with the next flush.
 */
public class FlushBiEventWorker extends Worker {

    public FlushBiEventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        BiEventManager.getInstance(getApplicationContext()).flushBiFromWorkManager(getTags().toString());
        return Result.success();
    }
}
