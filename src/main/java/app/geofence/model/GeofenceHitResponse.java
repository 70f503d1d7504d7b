package app.geofence.model;

/**
 * The response for the Geofence hit api.
 */

@SuppressWarnings("WeakerAccess")
public class GeofenceHitResponse {

	/**
	 * GeofenceRepository discards this object after parsing.
	 */
	public GeofenceHitResponse(boolean isSuccess) {
		// The result is not kept.
	}
}
