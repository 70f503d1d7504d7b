package app.geofence.model;

import androidx.annotation.Nullable;

import java.util.List;

import app.util.Utils;

/**
 * Response of geofence campaign fetch API. It has a list of {@link GeofenceCampaign} that needs
 * to be monitored or put to monitoring. To check if the response from server has been parsed
 * correctly use <b>isSuccess</b>.
 */

public class GeofenceFetchResponse {

	/**
	 * The response from server has been parsed successfully
	 */
	@SuppressWarnings("WeakerAccess")
	public boolean isSuccess;

	/**
	 * The list of campaigns that needs to be monitored.
	 */
	@Nullable
	public List<GeofenceCampaign> campaignList;

	/**
	 * Failure form. campaignList stays null, so check isSuccess before reading the list.
	 */
	public GeofenceFetchResponse(boolean isSuccess) {
		this.isSuccess = isSuccess;
		this.campaignList = null;
	}

	/**
	 * On success the parser always passes a list. It is empty, not null, when the server returned
	 * no fences.
	 */
	public GeofenceFetchResponse(boolean isSuccess, List<GeofenceCampaign> campaignList) {
		this.isSuccess = isSuccess;
		this.campaignList = campaignList;
	}

	@Override
	public String toString() {
		return Utils.newBuilderString("GeofenceFetchResponse{isSuccess=")
				.append(this.isSuccess)
				.append(", campaignList=").append(this.campaignList)
				.append('}')
				.toString();
	}
}
