/*
 * Sends the two geofence calls as POST requests: a campaign fetch to v1/geoFences and a hit report
 * to v1/geoFenceHit. Each method adds its fields to the request's existing payload object, wraps
 * that payload under query_params in a new JSON body and waits for HttpExecutor to return the
 * response. Any exception is logged and turns into a null result, which GeofenceResponseParser
 * treats as a failed response.
 */
package app.geofence.repository;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.engage.core.LazyFactory;
import app.engage.core.Log;
import app.engage.core.network.HttpExecutor;
import http.request.HttpResponse;
import http.request.RequestBuilder;
import app.geofence.model.GeofenceFetchRequest;
import app.geofence.model.GeofenceHitRequest;

import org.json.JSONObject;

public class GeofenceApiManager {

	@Nullable
	public HttpResponse fetchGeofence(@NonNull GeofenceFetchRequest r) {
		try {
			Uri uri = LazyFactory.getUriBuilder()
					.appendEncodedPath("v1/geoFences")
					.build();

			RequestBuilder request = LazyFactory.createRequest(uri,
					RequestBuilder.HttpMethod.POST, r.appId);

			// Coordinates go in as strings while isForeground stays a boolean; these puts change
			// the payload object held by the request itself.
			r.config.payload.put("lat", String.valueOf(r.location.latitude));
			r.config.payload.put("lng", String.valueOf(r.location.longitude));

			r.config.payload.put("isForeground", r.isForeground);
			JSONObject requestBody = new JSONObject();
			requestBody.put("query_params", r.config.payload);
			request.body = requestBody;

			return new HttpExecutor(request.build()).execute();
		}
		catch (Exception e) {
			Log.logger.e("LOC_ApiManager fetchGeofence() : ", e);
		}
		// Reached only after an exception; callers get null rather than an error.
		return null;
	}

	@Nullable
	public HttpResponse geofenceHit(@NonNull GeofenceHitRequest r) {
		try {
			Uri uri = LazyFactory.getUriBuilder()
					.appendEncodedPath("v1/geoFenceHit")
					.build();

			RequestBuilder request = LazyFactory.createRequest(uri,
					RequestBuilder.HttpMethod.POST, r.appId);

			r.config.payload.put("curr_lat", String.valueOf(r.location.latitude));
			r.config.payload.put("curr_long", String.valueOf(r.location.longitude));


			r.config.payload.put("geoIds", r.geoIds);
			r.config.payload.put("isForeground", r.isForeground);
			r.config.payload.put("transitionType", r.transitionType);
			r.config.payload.put("push_id", r.pushId);
			JSONObject requestBody = new JSONObject();
			requestBody.put("query_params", r.config.payload);
			request.body = requestBody;

			return new HttpExecutor(request.build()).execute();
		}
		catch (Exception e) {
			Log.logger.e("LOC_ApiManager geofenceHit() : ", e);
		}
		return null;
	}


}
