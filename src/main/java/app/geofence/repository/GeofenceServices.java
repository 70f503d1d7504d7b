/*
 * Pairs the API client given by the caller with a parser created here; GeofenceRepository reads
 * both fields.
 */
package app.geofence.repository;

public class GeofenceServices {

    public GeofenceApiManager apiManager;
    public GeofenceResponseParser parser;

    public GeofenceServices(GeofenceApiManager apiManager) {
        this.apiManager = apiManager;
        this.parser = new GeofenceResponseParser();
    }
}
