/*
 * Immutable description of one geofence to monitor, built by
 * GeofenceResponseParser.campaignFromJson from one fencesInfo entry; every field is final and set
 * once in the constructor. toString renders the fields as JSON-shaped text for log lines.
 */
package app.geofence.model;

import com.moe.pushlibrary.models.GeoLocation;

import app.util.Utils;

public class GeofenceCampaign {

	/**
	 * Holds the Geofence enter, dwell or exit constant the parser mapped from the server string.
	 */
	public final int transitionType;
	/**
	 * -1 when the server sent no ldelay; the parser drops dwell campaigns carrying that value.
	 */
	public final int loiteringDelay;
	public final int responsiveness;

	public final float radius;

	public final long expiryDuration;

	public final GeoLocation location;

	public final String geoId;
	public final String campaignId;
	/**
	 * Built by the parser as geoId, a colon and campaignId; GeofenceStorage saves these ids.
	 */
	public final String requestId;

	public GeofenceCampaign(int transitionType, GeoLocation location,
			float radius, long expiryDuration, int loiteringDelay,
			int responsiveness, String geoId, String campaignId,
			String requestId) {
		this.transitionType = transitionType;
		this.location = location;
		this.radius = radius;
		this.expiryDuration = expiryDuration;
		this.loiteringDelay = loiteringDelay;
		this.responsiveness = responsiveness;
		this.geoId = geoId;
		this.campaignId = campaignId;
		this.requestId = requestId;

	}

	@Override
	public String toString() {
		return Utils.newBuilderString("{\n"
				+ "\"transitionType\": ").append(this.transitionType).append(",\n")
				.append(" \"location\": ").append(this.location).append(",\n")
				.append(" \"radius\": ").append(this.radius).append(",\n")
				.append(" \"expiryDuration\": ").append(this.expiryDuration).append(",\n")
				.append(" \"loiteringDelay\": ").append(this.loiteringDelay).append(",\n")
				.append(" \"responsiveness\": ").append(this.responsiveness).append(",\n")
				.append(" \"geoId\": \"").append(this.geoId).append("\" ,\n")
				.append(" \"campaignId\": \"").append(this.campaignId).append("\" ,\n")
				.append(" \"requestId\": \"").append(this.requestId).append("\" ,\n")
				.append('}').toString();
	}
}
