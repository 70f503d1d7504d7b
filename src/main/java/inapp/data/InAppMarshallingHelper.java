/*
 * Converts in-app campaigns between their model objects and the rows of the campaign table.
 * toContentValues writes the columns and stores the state and the campaign meta as JSON strings.
 * campaignFromCursor reads one row back by column position, and listFromCursor walks a whole
 * cursor through it. stateToValues builds an update that touches only the state column.
 */
package inapp.data;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.engage.core.AttributeUtils;
import app.engage.core.Log;
import app.engage.inapp.model.campaign.CampaignMeta;
import app.engage.inapp.model.campaign.CampaignState;
import app.engage.inapp.model.campaign.InAppCampaign;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppMarshallingHelper {

    public ContentValues toContentValues(InAppCampaign campaign) {
        final ContentValues values = new ContentValues();
        // An id of -1 marks a campaign with no stored row yet, so _id is left out of the values.
        if (campaign.id != -1) {
            values.put("_id", campaign.id);
        }
        values.put("campaign_id", campaign.campaignMeta.campaignId);
        values.put("type", campaign.type);
        values.put("status", campaign.status);
        values.put("state", CampaignState.toJson(campaign.campaignState).toString());
        values.put("priority", campaign.campaignMeta.deliveryControl.priority);
        values.put("last_updated_time", campaign.campaignMeta.lastUpdatedTime);
        values.put("template_type", campaign.campaignMeta.templateType);
        values.put("deletion_time", campaign.deletionTime);
        values.put("last_received_time", campaign.lastReceivedTime);
        values.put("campaign_meta", CampaignMeta.toJson(campaign.campaignMeta).toString());
        return values;
    }

    public InAppCampaign campaignFromCursor(Cursor cursor) throws JSONException {
        // Columns are read by position, so the cursor must hold _id at 0, campaign_id at 1, type
        // at 2, status at 3, state at 4, deletion_time at 8, last_received_time at 9 and
        // campaign_meta at 10.
        long id = cursor.getLong(0);
        String type = cursor.getString(2);
        String status = cursor.getString(3);
        long deletionTime = cursor.getLong(8);
        long lastReceivedTime = cursor.getLong(9);

        String stringCampaignMeta = cursor.getString(10);
        CampaignMeta meta;
        // A row with no stored meta gets a minimal CampaignMeta that holds only the campaign id,
        // with both times set to zero.
        if (AttributeUtils.isEmptyString(stringCampaignMeta)) {
            String campaignId = cursor.getString(1);
            meta = new CampaignMeta(campaignId, null, 0L, 0L, null, null, null, null);
        } else {
            JSONObject jsonMeta = new JSONObject(stringCampaignMeta);
            meta = CampaignMeta.fromJson(jsonMeta);
        }

        String jsonState = cursor.getString(4);
        JSONObject stateJson = new JSONObject(jsonState);
        // Missing keys fall back to defaults; a state of {"show_count":2} gives a count of 2, a
        // last show time of 0 and not clicked.
        long showCount = stateJson.optLong("show_count", 0);
        long lastShowTime = stateJson.optLong("last_show_time", 0);
        boolean isClicked = stateJson.optBoolean("is_clicked", false);
        CampaignState state = new CampaignState(showCount, lastShowTime, isClicked);
        return new InAppCampaign(id, type, status, deletionTime, lastReceivedTime, meta, state);
    }

    public ContentValues stateToValues(CampaignState state) {
        ContentValues values = new ContentValues();
        values.put("state", CampaignState.toJson(state).toString());
        return values;
    }

    @Nullable
    public ArrayList<InAppCampaign> listFromCursor(Cursor cursor) {
        // Returns null, not an empty list, when the cursor is null or has no rows.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        ArrayList<InAppCampaign> campaignList = new ArrayList<InAppCampaign>();
        do {
            // A row that fails to parse is logged and skipped, so the list can be shorter than the
            // cursor.
            try {
                InAppCampaign campaign = campaignFromCursor(cursor);
                campaignList.add(campaign);
            } catch (Exception e) {
                Log.logger.e("INAPP_MarshallingHelper campaignListFromCursor() : ", e);
            }
        } while (cursor.moveToNext());
        return campaignList;
    }

}
