/*
 * Process-wide holder that lazily builds one GeofenceRepository from a GeofenceStorage and
 * GeofenceServices and returns that same repository on every later call.
 */
package k.p.geofence;

import android.content.Context;

import app.geofence.repository.GeofenceApiManager;
import app.geofence.repository.GeofenceRepository;
import app.geofence.repository.GeofenceServices;
import app.geofence.repository.GeofenceStorage;

public class GeofenceManager {

    public GeofenceRepository geofenceController;
    /**
     * Volatile so the unlocked check in getInstance sees a fully constructed manager.
     */
    public static volatile GeofenceManager instance;

    public GeofenceManager() {
    }

    public static GeofenceManager getInstance() {
        if (instance == null) {
            synchronized (GeofenceManager.class) {
                if (instance == null)
                    instance = new GeofenceManager();
            }
        }
        return instance;
    }

    /**
     * The context of the first call builds the storage; contexts passed later are ignored once the
     * repository exists.
     */
    public GeofenceRepository getGeofenceController(Context context) {
        if (geofenceController != null)
            return geofenceController;

        GeofenceStorage storage = new GeofenceStorage(context);
        GeofenceServices apiManager = new GeofenceServices(new GeofenceApiManager());

        geofenceController = new GeofenceRepository(storage, apiManager);
        return geofenceController;
    }
}
