// Stand-in for Play services location (a host, not served here): requests are accepted and kept, nothing monitors them.
package com.google.android.gms.location;

import android.app.PendingIntent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import k.m.b.d.o.x;

public class GeofencingClient {
    private final Map<String, Geofence> registered = new LinkedHashMap<>();

    public k.m.b.d.o.a<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (registered) {
            for (Geofence g : request.getGeofences()) {
                registered.put(g.getRequestId(), g);
            }
        }
        return x.forResult(null);
    }

    public k.m.b.d.o.a<Void> removeGeofences(List<String> requestIds) {
        synchronized (registered) {
            for (String id : requestIds) {
                registered.remove(id);
            }
        }
        return x.forResult(null);
    }
}
