/*
 * Combines storage and services for the geofence flow: fetchGeofence builds a request from the SDK
 * payload for the stored context, sends it, parses the reply and records the sync time, while
 * geofenceHit reports a transition and discards the outcome. The context held by GeofenceStorage
 * is the one every call here uses for the payload and the preferences.
 */
package app.geofence.repository;

import androidx.annotation.NonNull;

import com.moe.pushlibrary.models.GeoLocation;

import app.engage.core.CoreInstance;
import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.geofence.model.GeofenceFetchRequest;
import app.geofence.model.GeofenceFetchResponse;
import app.geofence.model.GeofenceHitRequest;

import org.json.JSONException;

/**
 * Repository is the nearest layer to fetch the data that needs
 * to be used locally as fetched from internet and other sources.
 * <p>Repository can have different classes internally to fetch the data itself.</p>
 */
public class GeofenceRepository {

	public GeofenceStorage storage;
	public GeofenceServices services;

	public GeofenceRepository(GeofenceStorage storage, GeofenceServices services) {
		this.storage = storage;
		this.services = services;
	}

	public GeofenceFetchResponse fetchGeofence(@NonNull GeoLocation location, boolean isForeground)
			throws JSONException {
		GeofenceFetchRequest r = new GeofenceFetchRequest(LazyFactory
				.createSdkPayload(this.storage.context), location, isForeground);

		// Fetch response from api
		GeofenceFetchResponse geofenceFetchResponse = this.services.parser
				.parseFetchResponse(this.services.apiManager.fetchGeofence(r));
		Log.logVerbose("LocationRepository fetchGeofence() : Api response: "
				+ geofenceFetchResponse);

		// A failed fetch returns before the timestamp is written, so last_geo_sync_time changes
		// only on a parsed OK response; the campaigns themselves are not saved here.
		if (!geofenceFetchResponse.isSuccess) {
			return geofenceFetchResponse;
		}

		long currentTimeMillis = System.currentTimeMillis();
		CoreInstance.getInstance(this.storage.context)
				.getPreferences()
				.edit()
				.putLong("last_geo_sync_time", currentTimeMillis)
				.apply();
		return geofenceFetchResponse;
	}

	public void geofenceHit(GeoLocation location, String geoIds, String transitionType, boolean isForeground) {
		try {
			GeofenceHitRequest r = new GeofenceHitRequest(LazyFactory.createSdkPayload(this.storage.context),
					isForeground, location,
					transitionType, geoIds, CoreInstance.getInstance(this.storage.context).getPushId());

			// The parsed hit response keeps no data, so it is dropped; failures surface only as
			// log lines.
			this.services.parser.parseHitResponse(this.services.apiManager.geofenceHit(r));
		}
		catch (Exception e) {
			Log.logger.e("LocationRepository geofenceHit() : ", e);
		}
	}
}
