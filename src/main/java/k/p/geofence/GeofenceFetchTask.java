/*
 * Background task that fetches geofence campaigns for a given location, registers them through
 * LocationController and stores them. It reads the in-memory fencesSet flag and a stored sync time
 * to decide whether the network call is needed at all. The job's listener is notified from the
 * finally block on every exit path.
 */
package k.p.geofence;

import android.content.Context;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.executor.TaskResult;

import java.util.List;

import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.Log;
import k.p.b.model.JobCompleteInfo;
import k.p.b.task.BaseTask;
import app.geofence.model.GeofenceCampaign;
import app.geofence.model.GeofenceFetchResponse;
import app.geofence.repository.GeofenceRepository;

public class GeofenceFetchTask extends BaseTask {

    /**
     * The position sent to the server with the fetch; it may be a fallback 0,0 from
     * LocationController.
     */
    public GeoLocation location;
    /**
     * May be null when the fetch is not tied to a scheduled job; only used to signal completion.
     */
    public JobCompleteInfo job;

    public GeofenceFetchTask(Context context, GeoLocation location, JobCompleteInfo job) {
        super(context);
        this.location = location;
        this.job = job;
    }

    @Override
    public boolean isSynchronous() {
        return true;
    }

    @Override
    public String getTaskTag() {
        return "GEOFENCE_FETCH";
    }

    @Override
    public TaskResult execute() {
        try {
            Log.logVerbose("LOC_GeofenceFetchTask execute() : Executing geofence fetch");
            GeofenceRepository repository = GeofenceManager.getInstance()
                    .getGeofenceController(context);

            boolean fencesSet = LocationController.getInstance(context).fencesSet;

            // Sync time is in milliseconds, 0 if never stored. Example: with fencesSet true, last
            // sync 1,000,000 and now 1,600,000, 1,900,000 >= 1,600,000 so the fetch is skipped; at
            // 2,000,000 it runs.
            long lastSyncTime = CoreInstance.getInstance(repository.storage.context).getPreferences()
                    .getLong("last_geo_sync_time", 0L);
            long currentTime = AttributeUtils.currentTime();
            // Sync again only if fences were never set or the last sync is older than 15 minutes
            boolean syncRequired =
                    !(fencesSet && lastSyncTime + 900000L >= currentTime);
            // The job listener is notified however the task ends: a skipped sync, a failed
            // response or an exception too.
            if (!syncRequired) {
                // The inherited result is returned unchanged here and on a failed response.
                Log.logError("LOC_GeofenceFetchTask execute() : Geofence sync not required.");
                return result;
            }

            GeofenceFetchResponse geofenceFetchResponse =
                    repository.fetchGeofence(location, MoEHelper.k());

            // A failed response registers nothing and leaves fencesSet as it was, so the next run
            // tries again.
            if (!geofenceFetchResponse.isSuccess) {
                return result;
            }
            result.a(true);
            // setGeofences catches its own exceptions, so a registration failure does not stop
            // fencesSet being set or the list being saved.
            LocationController.getInstance(context)
                    .setGeofences(context, geofenceFetchResponse.campaignList);
            // This is set even for an empty campaign list, although setGeofences registers
            // nothing in that case.
            LocationController.getInstance(context).fencesSet = true;
            List<GeofenceCampaign> geofenceCampaignList =
                    geofenceFetchResponse.campaignList;
            // A null or empty list is not saved, so whatever storage held before is not
            // overwritten here.
            if (geofenceCampaignList != null && !geofenceCampaignList.isEmpty()) {
                repository.storage.saveGeofences(geofenceCampaignList);
            }
        } catch (Exception e) {
            Log.logger.e("LOC_GeofenceFetchTask execute() : ", e);
        } finally {
            if (job != null) {
                job.listener.jobComplete(job);
            }
        }
        // Reached after a caught exception as well; the early returns skip this log, though the
        // finally block still runs.
        Log.logVerbose("LOC_GeofenceFetchTask execute() : Completed fetch");
        return result;
    }
}
