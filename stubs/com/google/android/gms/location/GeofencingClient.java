// Stand-in for Play services location (a host, not served here): requests are accepted and kept, nothing monitors them.
package com.google.android.gms.location;

import android.app.PendingIntent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

public class GeofencingClient {
    private final Map<String, Geofence> registered = new LinkedHashMap<>();

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (registered) {
            for (Geofence g : request.getGeofences()) {
                registered.put(g.getRequestId(), g);
            }
        }
        return TaskImpl.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (registered) {
            for (String id : requestIds) {
                registered.remove(id);
            }
        }
        return TaskImpl.forResult(null);
    }
}
