package app.geofence.repository;

import android.content.Context;

import java.util.List;

import app.engage.core.CoreInstance;
import app.geofence.model.GeofenceCampaign;

/**
 * GeofenceStorage persists the state of the geofence module.
 */

public class GeofenceStorage {

	public Context context;

	public GeofenceStorage(Context context) {
		this.context = context;
	}

	/**
	 * Stores the request ids of the given campaigns, separated by ";".
	 */

	public void saveGeofences(List<GeofenceCampaign> campaigns) {
		// Every id is followed by ";", so two campaigns give "g1:c1;g2:c2;". An empty list stores
		// an empty value and replaces the earlier list.
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < campaigns.size(); i++) {
			list.append(campaigns.get(i).requestId);
			list.append(";");
		}

		CoreInstance.getInstance(this.context)
				.getPreferences()
				.edit()
				.putString("geo_list", list.toString())
				.apply();
	}
}
