/*
 * Coordinates location fetching, geofence registration and geofence hits. updateGeofences gets a
 * location, either the fused provider's last location after a permission check or the saved one,
 * queues a GeofenceFetchTask and schedules the next background sync three to four hours out. The
 * fetch task calls back into setGeofences, which builds Geofence objects, removes fences whose ids
 * are stored under geo_list and registers the new ones with a broadcast to
 * GeoFenceBroadcastReceiver. onGeofenceHit handles that broadcast, lets a client listener consume
 * it, then reports each triggering fence to the repository and tracks a hit event. The singleton
 * shares its first context and the fencesSet flag with GeofenceFetchTask.
 */
package k.p.geofence;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;
import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.geofence.CampaignSyncAlarm;
import com.moengage.geofence.CampaignSyncJob;
import com.moengage.geofence.GeoFenceBroadcastReceiver;
import com.moengage.geofence.listener.OnGeofenceHitListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.bundle.AnalyticsBundle;
import app.common.sdk.base.util.SdkUtils;
import app.engage.core.AttributeUtils;
import app.engage.core.CoreInstance;
import app.engage.core.EventTracker;
import app.engage.core.Log;
import app.engage.core.SdkConfig;
import k.p.b.events.EventManager;
import k.p.b.model.JobCompleteInfo;
import app.geofence.model.GeofenceCampaign;
import app.geofence.repository.GeofenceRepository;

/**
 * 地理位置相关的控制类
 */
public class LocationController {

    /**
     * Set by GeofenceFetchTask after a successful fetch and read there to throttle syncs; held
     * only in memory, so a new process starts false and its first fetch is never skipped.
     */
    public boolean fencesSet = false;
    /**
     * Captured from the first getInstance call; contexts passed to later getInstance calls are
     * ignored.
     */
    public Context context;
    public static volatile LocationController instance;

    public LocationController(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking with the volatile field, so only one controller is built even under
     * concurrent first calls.
     */
    public static LocationController getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationController.class) {
                if (instance == null)
                    instance = new LocationController(context);
            }
        }
        return instance;
    }

    /**
     * 更新 fence 与 location
     */
    public void updateFenceAndLocation(JobCompleteInfo job) {
        Log.logVerbose("LOC_LocationController updateFenceAndLocation() : Will try to update fence and location");
        // Either fine or coarse permission is enough to try a fetch.
        boolean hasPermission =
                SdkUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        || SdkUtils.hasPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!hasPermission) {
            Log.logError("LOC_LocationController updateFenceAndLocation() : App does not have location permission cannot fetch location");
            return;
        }
        triggerLocationFetch(context, job);
    }

    public void setGeofences(Context context, List<GeofenceCampaign> geofenceCampaignList) {
        try {
            // An empty list returns before removeGeofences, so fences registered earlier stay
            // active. A null list throws here, and the catch below logs it.
            if (geofenceCampaignList.isEmpty()) {
                return;
            }
            List<Geofence> geofences = new ArrayList<>(geofenceCampaignList.size());
            for (GeofenceCampaign fence : geofenceCampaignList) {

                Geofence.Builder builder = new Geofence.Builder();

                // The request id carries the format parsed later: the geofence id before the first
                // colon and the campaign id after the last one.
                builder.setCircularRegion(fence.location.latitude, fence.location.longitude,
                        fence.radius)
                        .setRequestId(fence.requestId)
                        .setTransitionTypes(fence.transitionType);

                builder.setExpirationDuration(fence.expiryDuration);
                // A value of -1 means unset, leaving the builder's defaults in place.
                if (fence.loiteringDelay != -1) {
                    builder.setLoiteringDelay(fence.loiteringDelay);
                }
                if (fence.responsiveness != -1) {
                    builder.setNotificationResponsiveness(fence.responsiveness);
                }

                geofences.add(builder.build());
            }

            // Removal runs only after every fence is built, so an exception while building leaves
            // the previously registered fences active.
            removeGeofences();

            Intent intent = new Intent(context, GeoFenceBroadcastReceiver.class);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // updates it, rather than creating a new one each time.
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

            // With enter and dwell initial triggers, fences the device is already inside fire
            // right after registration instead of waiting for a new transition.
            builder.addGeofences(geofences).setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL
                    | GeofencingRequest.INITIAL_TRIGGER_ENTER);

            GeofencingClient client = LocationServices.getGeofencingClient(context);

            //noinspection MissingPermission
            Task<Void> addingGeofence = client.addGeofences(builder.build(), pendingIntent);

            // Success and failure are only logged; a failed registration is not retried here.
            addingGeofence.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.logVerbose("LOC_LocationController onSuccess() : Fences set successfully.");
                }
            });

            ((TaskImpl) addingGeofence).addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.logError("LOC_LocationController onFailure() : Fences could not be set.");
                }
            });
        } catch (Exception e) {
            Log.logger.e("LOC_LocationController setGeofences() : ", e);
        }
    }

    public void scheduleGeofenceFetchIfRequired() {
        Log.logVerbose("LOC_LocationController scheduleGeofenceFetchIfRequired() : ");
        boolean backgroundTaskEnabled =
                SdkConfig.getInstance().isGeofenceBackgroundSyncEnabled;

        // With background sync disabled, no job or alarm is scheduled at all.
        if (!backgroundTaskEnabled)
            return;

        // Job id 500006 is fixed, so scheduling again replaces any pending job with that id
        // instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentName componentName = new ComponentName(context, CampaignSyncJob.class);
            
            JobInfo.Builder builder = new JobInfo.Builder(500006,
                    componentName);
            
            // In milliseconds: minimum latency 3 h = 10,800,000 and deadline 4 h = 14,400,000, so
            // the job runs between three and four hours from now.
            long deadline = 3 * (60 * 60 * 1000) + (60 * 60 * 1000);
            builder.setOverrideDeadline(deadline);
            
            long minLatency = 3 * (60 * 60 * 1000);
            builder.setMinimumLatency(minLatency);
            
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            
            boolean persistenceAvailable =
                    SdkUtils.hasPermission(context,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED);
            // Persistence across reboots is requested only when the app holds
            // RECEIVE_BOOT_COMPLETED, which the platform requires for persisted jobs.
            if (persistenceAvailable) {
                builder.setPersisted(true);
            }

            JobScheduler jobScheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        } else {
            // Before API 21 a single wakeup alarm fires three hours from now; request code 500007
            // with FLAG_UPDATE_CURRENT makes a new call replace the earlier alarm.
            long minLatency = 3 * (60 * 60 * 1000);
            Intent broadcastIntent = new Intent(context, CampaignSyncAlarm.class);
            PendingIntent pendingIntent =
                    PendingIntent.getBroadcast(context, 500007,
                            broadcastIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager =
                    (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, AttributeUtils.currentTime() + minLatency,
                        pendingIntent);
            }
        }
    }

    public void removeGeofences() {
        // The stored value is a semicolon-separated list of ids registered earlier; a missing
        // value yields an empty list and nothing is removed.
        String serialisedFenceList = CoreInstance.getInstance(
                GeofenceManager.getInstance().getGeofenceController(context).storage.context)
                .getPreferences().getString("geo_list", null);

        List<String> geofenceIDS;
        if (AttributeUtils.isNullOrEmpty(serialisedFenceList)) {
            geofenceIDS = new ArrayList<>();
        } else {
            // Examples: "a;b" gives [a, b] and "a" gives [a].
            if (serialisedFenceList.contains(";")) {
                geofenceIDS = Arrays.asList(serialisedFenceList.split(";"));
            } else {
                geofenceIDS = new ArrayList<>();
                geofenceIDS.add(serialisedFenceList);
            }
        }

        if (geofenceIDS != null && !geofenceIDS.isEmpty()) {
            // The removal task's outcome is not observed.
            LocationServices.getGeofencingClient(context).removeGeofences(geofenceIDS);
        }
    }

    /**
     * 获取最后的已知位置（经纬度）
     */
    public final void triggerLocationFetch(Context context, final JobCompleteInfo job) {
        Log.logVerbose("LOC_LocationController triggerLocationFetch() : Fetching last known location.");
        FusedLocationProviderClient providerClient =
                LocationServices.getFusedLocationProviderClient(context);

        //noinspection MissingPermission
        Task<Location> locationTask = providerClient.getLastLocation();
        // Runs when the last-location task finishes, whether it succeeded or failed.
        OnCompleteListener<Location> onCompleteListener = new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                try {
                    Log.logVerbose("LOC_LocationController onComplete() : Location fetch completed.");
                    if (task == null)
                        return;
                    // When no last location is available, or its fetch failed, 0,0 is still
                    // saved and used for the fetch.
                    GeoLocation geoLocation = new GeoLocation(0, 0);
                    Location lastLocation = null;
                    try {
                        // getResult throws for a failed task; the exception is caught so the 0,0
                        // fallback is still used.
                        lastLocation = task.getResult();
                    } catch (Exception e) {
                        Log.logger.e("LOC_LocationController onComplete() : ", e);
                    }
                    if (lastLocation != null) {
                        geoLocation.latitude = lastLocation.getLatitude();
                        geoLocation.longitude = lastLocation.getLongitude();
                    }
                    Log.logVerbose("LOC_LocationController onComplete() : Location: " + geoLocation);
                    // Saving can be skipped by the tracking opt-out, but the fetch task is still
                    // submitted with the same location.
                    saveLastKnownLocation(geoLocation);
                    submitGeofenceFetchTask(geoLocation, job);
                } catch (Exception e) {
                    Log.logger.e("LOC_LocationController onComplete() : ", e);
                }
            }
        };

        locationTask.addOnCompleteListener(onCompleteListener);
    }

    public final void submitGeofenceFetchTask(GeoLocation geoLocation, JobCompleteInfo job) {
        boolean isGeofenceTrackingOptedOut =
                SdkConfig.getInstance().isGeofenceTrackingOptedOut;

        // When opted out, no fetch task is queued.
        if (isGeofenceTrackingOptedOut) {
            return;
        }
        EventTracker.getInstance(context)
                .addTask(new GeofenceFetchTask(context, geoLocation, job));
    }

    /**
     * 位置变化时保存最后已知位置
     */
    public final void saveLastKnownLocation(GeoLocation geoLocation) {
        // Location tracking opt-out is a separate flag from geofence opt-out; this one only
        // controls saving and reporting the location.
        boolean isLocationTrackingEnabled =
                !SdkConfig.getInstance().isLocationTrackingOptedOut;
        if (!isLocationTrackingEnabled) {
            return;
        }
        GeofenceRepository repository = GeofenceManager.getInstance().getGeofenceController(context);
        GeoLocation serverLocation = CoreInstance.getInstance(repository.storage.context).getSavedGeoLocation();
        // Written and reported only when the location differs from the saved one, stored as
        // "latitude,longitude", e.g. "12.5,77.25".
        if (!geoLocation.equals(serverLocation)) {
            CoreInstance.getInstance(repository.storage.context).getPreferences().edit()
                    .putString("key_geoinfo", geoLocation.latitude + "," + geoLocation.longitude)
                    .apply();
            MoEHelper.a(context).a("last_known_location", geoLocation);
        }
    }

    public void onGeofenceHit(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

            // An error event stops here, before the client listener is consulted.
            if (geofencingEvent.hasError()) {
                String errorCode = GeofenceStatusCodes
                        .getStatusCodeString(geofencingEvent.getErrorCode());
                Log.logError("LOC_LocationController onGeofenceHit() : Received geofence transition intent has error.Error: " + errorCode);
                return;
            }

            OnGeofenceHitListener geofenceHitListener =
                    GeofenceListenerManager.getInstance().geofenceHitListener;
            // The client listener sees the intent first; returning true stops all processing here,
            // false lets processing continue.
            if (geofenceHitListener != null) {
                // listener hit listener provided by the client, consume the event
                boolean hit = geofenceHitListener.geofenceHit(intent);
                if (hit) {
                    Log.logVerbose("LOC_LocationController geoFenceHitInternal() : Geo-fence hit consumed by the client. SDK will not process hit intent.");
                    return;
                }
            }

            Log.logVerbose("LOC_LocationController onGeofenceHit() : Trigger Fences: " + geofencingEvent.getTriggeringGeofences());
            List<Geofence> geofenceList = geofencingEvent.getTriggeringGeofences();
            Location location = geofencingEvent.getTriggeringLocation();
            GeoLocation geoLocation =
                    new GeoLocation(location.getLatitude(), location.getLongitude());

            if (geofenceList == null || geofenceList.isEmpty())
                return;

            String transitionType = null;
            int geoFenceTransition = geofencingEvent.getGeofenceTransition();

            // Any other transition code leaves transitionType null; it is still passed to the
            // repository, and the hit event then omits transition_type.
            switch (geoFenceTransition) {
                case Geofence.GEOFENCE_TRANSITION_ENTER:
                    transitionType = "enter";
                    break;
                case Geofence.GEOFENCE_TRANSITION_EXIT:
                    transitionType = "exit";
                    break;
                case Geofence.GEOFENCE_TRANSITION_DWELL:
                    transitionType = "dwell";
                    break;
            }

            // Each triggering fence is reported to the repository and tracked as a separate event,
            // with the same location and transition.
            for (Geofence geofence : geofenceList) {
                Log.logVerbose("LOC_LocationController onGeofenceHit() : Processing Fence: " + geofence);
                GeofenceManager.getInstance().getGeofenceController(context)
                        .geofenceHit(geoLocation, getGeofenceId(geofence.getRequestId()),
                                transitionType, MoEHelper.k());
                sendGeofenceHitEvent(context, transitionType, geofence, geoLocation);
            }
        } catch (Exception e) {
            Log.logger.e("LOC_LocationController onGeofenceHit() : ", e);
        }
    }

    /**
     * Example: request id "g1:c9" tracks campaign_id "c9" and geo_id "g1"; an id without a colon
     * tracks nothing.
     */
    public final void sendGeofenceHitEvent(Context context, String transitionType, Geofence geofence,
                                      GeoLocation location) {

        AnalyticsBundle analyticsBundle = new AnalyticsBundle();
        String geofenceRequestId = geofence.getRequestId();

        boolean requestIdInvalid = AttributeUtils.isNullOrEmpty(geofenceRequestId)
                || !geofenceRequestId.contains(":");

        String campaignId = null;

        if (!requestIdInvalid) {
            // request id 的最后一段是 campaign id
            String[] requestIds = geofenceRequestId.split(":");

            // For a request id of only colons, such as ":", split returns an empty array, so no
            // campaign id is set and no event is sent.
            boolean valid =
                    requestIds != null && requestIds.length != 0;
            if (valid) {
                // The last segment wins: "a:b:c" gives campaign id "c".
                campaignId = requestIds[requestIds.length - 1];
            }
        }

        if (TextUtils.isEmpty(campaignId)) {
            return;
        }

        analyticsBundle.putAttribute("campaign_id", campaignId);
        analyticsBundle.putAttribute("trigger_location", location);

        if (!TextUtils.isEmpty(transitionType)) {
            analyticsBundle.putAttribute("transition_type", transitionType);
        }

        String geofenceId = getGeofenceId(geofence.getRequestId());

        // An id starting with a colon, e.g. ":c9", gives an empty geofence id, so geo_id is left
        // out.
        if (!TextUtils.isEmpty(geofenceId)) {
            analyticsBundle.putAttribute("geo_id", geofenceId);
        }

        // The bundle is built before tracking so the attributes added above are included in the
        // event.
        analyticsBundle.build();
        EventManager.getInstance(context).trackEvent("MOE_GEOFENCE_HIT", analyticsBundle);
    }

    @Nullable
    public final String getGeofenceId(String requestId) {
        if (AttributeUtils.isNullOrEmpty(requestId)) {
            return null;
        } else if (!requestId.contains(":")) {
            return requestId;
        }

        String[] values = requestId.split(":");
        if (values != null) {
            return values[0];
        }

        return null;
    }

    /**
     * The next background sync is scheduled in both branches, right after the fetch is started and
     * without waiting for it to finish.
     */
    public void updateGeofences(JobCompleteInfo job) {
        boolean backgroundFetchLocationEnabled =
                SdkConfig.getInstance().isBackgroundLocationFetchEnabled;

        if (backgroundFetchLocationEnabled) {
            updateFenceAndLocation(job);
        } else {
            // Without background location fetch, the saved location is reused and no permission
            // check or provider call is made.
            GeoLocation location = CoreInstance.getInstance(GeofenceManager.getInstance()
                    .getGeofenceController(context).storage.context).getSavedGeoLocation();
            submitGeofenceFetchTask(location, job);
        }
        scheduleGeofenceFetchIfRequired();
    }
}
