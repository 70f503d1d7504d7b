package k.p.geofence;

import com.moengage.geofence.listener.OnGeofenceHitListener;

/**
 * Holds the listener that may consume geofence hits before LocationController handles them; none
 * is set until a client sets one.
 */
public class GeofenceListenerManager {
    public static volatile GeofenceListenerManager instance;
    public OnGeofenceHitListener geofenceHitListener;

    public static GeofenceListenerManager getInstance() {
        if (instance == null) {
            synchronized (GeofenceListenerManager.class) {
                if (instance == null) {
                    instance = new GeofenceListenerManager();
                }
            }
        }
        return instance;
    }
}
