/*
 * Value object for one geofence-hit report: it copies the SDK payload through the superclass and
 * adds the fields GeofenceApiManager.geofenceHit writes into the request's query params.
 */
package app.geofence.model;

import com.moe.pushlibrary.models.GeoLocation;

import k.p.b.model.SdkPayload;

/**
 * The request for the api that sends the Geofence hit information.
 */

public class GeofenceHitRequest extends SdkPayload {

	public final boolean isForeground;
	public final GeoLocation location;
	/**
	 * Carried as a string, unlike the int transition in GeofenceCampaign.
	 */
	public final String transitionType;
	@SuppressWarnings("WeakerAccess")
	public final String geoIds;
	public final String pushId;

	public GeofenceHitRequest(SdkPayload sdkPayload, boolean isForeground, GeoLocation location, String transitionType, String geoIds,
			String pushId) {
		super(sdkPayload);
		this.isForeground = isForeground;
		this.location = location;
		this.transitionType = transitionType;
		this.geoIds = geoIds;
		this.pushId = pushId;
	}
}
