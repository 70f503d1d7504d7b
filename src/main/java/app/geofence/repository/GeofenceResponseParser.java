/*
 * Turns HTTP responses of the geofence API into model objects. Both parse methods catch every
 * exception, so a null response, a non-200 code, a body whose result is not OK or any parse error
 * all yield a failed response. For fetches, each fencesInfo entry goes through campaignFromJson,
 * and entries it rejects are dropped while the rest still count as success.
 */
package app.geofence.repository;

import androidx.annotation.Nullable;

import com.google.android.gms.location.Geofence;
import com.moe.pushlibrary.models.GeoLocation;

import java.util.ArrayList;
import java.util.List;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import http.request.HttpResponse;
import app.geofence.model.GeofenceCampaign;
import app.geofence.model.GeofenceFetchResponse;
import app.geofence.model.GeofenceHitResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceResponseParser {

	//Only applicable for 200 response code
    public GeofenceFetchResponse parseFetchResponse(@Nullable HttpResponse response) {
        try {
			if (response == null) {
				return new GeofenceFetchResponse(false);
			}

			if (response.responseCode != 200) {
				return new GeofenceFetchResponse(false);
			}

            // isResponseOk throws when the body lacks result; the catch below turns that into a
            // failure.
            if (!isResponseOk(response.responseBody)) {
                return new GeofenceFetchResponse(false);
            }
			// get the jsonArray object
			JSONArray fencesInfo = new JSONObject(response.responseBody).getJSONArray("fencesInfo");
			// An empty array gives success with an empty list, not a null one, so no fences can be
			// told apart from a failed fetch.
			if (fencesInfo.length() == 0) {
				return new GeofenceFetchResponse(true, new ArrayList<>());
			}
			List<GeofenceCampaign> campaigns = new ArrayList<>();
			JSONObject obj;
			GeofenceCampaign c;
			for (int i = 0; i < fencesInfo.length(); i++) {
				obj = fencesInfo.getJSONObject(i);
				c = campaignFromJson(obj);
				// With three entries where one is a dwell fence without ldelay, the result is a
				// success holding two campaigns.
				if(c != null){
					campaigns.add(c);
				}
			}
			return new GeofenceFetchResponse(true, campaigns);
		}
		catch (Exception e) {
		Log.logger.e("ResponseParser parseFetchResponse() : ", e);
		}
        return new GeofenceFetchResponse(false);
    }

    public GeofenceHitResponse parseHitResponse(@Nullable HttpResponse response) {
        try {
        	if (response == null) {
		        return new GeofenceHitResponse(false);
		    }
        	if (response.responseCode != 200) {
        		return new GeofenceHitResponse(false);
			}
			return new GeofenceHitResponse(isResponseOk(response.responseBody));
        }
        catch (Exception e) {
            Log.logger.e("ResponseParser parseHitResponse() : ", e);
        }
        return new GeofenceHitResponse(false);
    }

    @Nullable
    public GeofenceCampaign campaignFromJson(JSONObject object) {
        try {

            int transitionType;

            // Matching is exact and case-sensitive; any other value, such as Enter, throws and the
            // catch returns null for this entry.
            switch (object.getString("transitionType")) {
                case "enter" :
                    transitionType = Geofence.GEOFENCE_TRANSITION_ENTER;
                    break;
                    
                case "dwell" :
                    transitionType = Geofence.GEOFENCE_TRANSITION_DWELL;
                    break;
                    
                case "exit" :
                    transitionType = Geofence.GEOFENCE_TRANSITION_EXIT;
                    break;

                default:
                    throw new IllegalArgumentException("Not a valid transition type");
                    
            }

            // lat, lng, distance and geoId are required: a missing or non-numeric value throws and
            // rejects the entry.
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");

            GeoLocation location = new GeoLocation(lat, lng);
            float distance = (float) object.getDouble("distance");

            // Absent optional fields default to -1 for expiry and ldelay and to 0 for
            // responsiveness_time.
            long expiry = object.optInt("expiry", -1);
            int loiteringDelay = object.optInt("ldelay", -1);
            int responsivenessTime = object.optInt("responsiveness_time");

            String geoId = object.getString("geoId");
            String campaignId = object.optString("cid");

            // For geoId g1 and cid c9 the request id is g1:c9; with no cid, optString gives an
            // empty string and the id is g1:.
            String requestId = object.getString("geoId") + ":" + object.optString("cid");

            GeofenceCampaign campaign = new GeofenceCampaign(transitionType, location, distance, expiry,
                    loiteringDelay, responsivenessTime, geoId, campaignId, requestId);

            // A dwell campaign without a loitering delay cannot be monitored
            if (campaign.transitionType ==
                    Geofence.GEOFENCE_TRANSITION_DWELL
                    &&
                campaign.loiteringDelay == -1) {
                return null;
            }
            return campaign;

        }
		catch (Exception e) {
		Log.logger.e("ResponseParser campaignFromJson() : ", e);
		}
        return null;
    }

    /**
     * Checks if the response's "result" is ok
     *
     * @param responseBody The response who's result is needed
     * @return true if the result is ok
     */

    public boolean isResponseOk(String responseBody) throws JSONException {
        // An empty body is not OK; a body with no result key throws JSONException to the caller
        // instead of returning false.
        if (AttributeUtils.isEmpty(responseBody)) {
            return false;
        }
        JSONObject jsonResponse = new JSONObject(responseBody);
        //status 'OK' response
        return "OK".equals(jsonResponse.getString("result"));
    }
}
