package app.geofence.model;

import com.moe.pushlibrary.models.GeoLocation;

import k.p.b.model.SdkPayload;

/**
 * Request for fetching the geofence campaigns around the user's location.
 */

public class GeofenceFetchRequest extends SdkPayload {

	public final GeoLocation location;
	public final boolean isForeground;

	/**
	 * GeofenceApiManager sends the location as lat/lng strings and isForeground as a boolean.
	 */
	public GeofenceFetchRequest(SdkPayload payload, GeoLocation location, boolean isForeground) {
		super(payload);
		this.location = location;
		this.isForeground = isForeground;
	}
}
