/*
 * Prepares support emails that report an audition video or a creator from a profile popup. Each
 * method requires a non-null activity and model. It builds a plain-text body with device details,
 * a local timestamp and the subject's ids, ending in a --MESSAGE-- marker for the user's own text.
 * The body goes to AppUtils.sendFeedbackEmail with the support address. Reporting an audition also
 * adds the creator's id to a stored comma-separated block list.
 */
package app.profile.popup.tracking;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.PreferenceStore;
import app.text.AppStrings;
import app.util.Utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ProfileReportHelper {

    public final void reportAudition(AppCompatActivity activity, ProfilePopupDataModel mProfilePopupDataModel){
        // A null activity or model ends in an exception from the Kotlin parameter check or the
        // throw null after it, so nothing is sent.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (mProfilePopupDataModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "mProfilePopupDataModel");
            throw null;
        }
        Map extraInfo = mProfilePopupDataModel.getExtraInfo();
        Long userId = mProfilePopupDataModel.getUserData() != null ?
                 mProfilePopupDataModel.getUserData().getUserId() : null;
        // Both ids are cast to String, so these entries must be strings or absent; absent ones
        // print as null in the body.
        String auditionId = (String)extraInfo.get("audition_id");
        String auditionEntryId =  (String)extraInfo.get("audition_entry_id");
        String blackListStringKey = PreferenceStore.getString("AUDITION_USER_BLOCK_KEY", "");
        Intrinsics.checkExpressionValueIsNotNull(blackListStringKey, "blockedAuditionUserEntries");
        // The stored list is split on commas, and an empty stored string gives one empty entry.
        // Ids are compared as text, and a missing id is added as the string "null".
        List auditionUsersList = CollectionsKt.toMutableList( ( Collection) StringsKt.split((CharSequence)blackListStringKey, new String[]{","}, false, 0));
        // With "12,34" stored and creator 56, the list becomes 12, 34, 56 and is saved with expiry
        // -1; reporting 56 again leaves it unchanged.
        if (!auditionUsersList.contains(String.valueOf(userId)))  {
            auditionUsersList.add(String.valueOf(userId));
            PreferenceStore.putStringWithExpiry("AUDITION_USER_BLOCK_KEY",
                    AppUtils.joinStrings(auditionUsersList, ","), -1L);
        }

        // In the body a missing creator id prints as 0, even though the block list above gets
        // "null".
        long userID = userId != null ?userId.longValue() : 0L;

        // Line breaks come from the line.separator system property, so they follow the platform.
        StringBuilder auditionBackStringBuilder  = Utils.newBuilderString("Please provide some details below about why you've reported this video:").append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append(DeviceInfo.getDeviceDetails((Context)activity)).append(System.getProperty("line.separator")).append("TimeStamp : ").append(JoyrideUtils.getLocalClockMillis()).append(System.getProperty("line.separator")).append("AuditionId : "  + auditionId).append(System.getProperty("line.separator")).append("UserAuditionEntryId : "  + auditionEntryId).append(System.getProperty("line.separator")).append("AuditionCreatorUserId: "  + userID).append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append("--MESSAGE--").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        AppUtils.sendFeedbackEmail(activity, AppStrings.supportEmail, AppStrings.reportVideoTitle,  auditionBackStringBuilder.toString(), -1);
        Map hashmap = new HashMap();
        hashmap.put("viewName", "audition_play");
        hashmap.put("clickDetailsTwo", String.valueOf(auditionEntryId));
        hashmap.put("clickDetailsThree", String.valueOf(auditionId));
    }

    /**
     * Unlike the audition report, this body prints a missing creator id or name as null, adds the
     * creator's tier and updates no block list.
     */
    public final void reportCreator(AppCompatActivity activity, ProfilePopupDataModel mProfilePopupDataModel) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (mProfilePopupDataModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "mProfilePopupDataModel");
            throw null;
        }
        StringBuilder lauditionStringBuilder = Utils.newBuilderString("Please provide some details below about why you've reported this creator:").append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append(DeviceInfo.getDeviceDetails((Context)activity)).append(System.getProperty("line.separator")).append("TimeStamp : ").append(JoyrideUtils.getLocalClockMillis()).append(System.getProperty("line.separator")).append("Creator UserId :").append(mProfilePopupDataModel.getUserData() != null ?  mProfilePopupDataModel.getUserData().getUserId() : null).append(System.getProperty("line.separator")).append("Creator UserName : ").append( mProfilePopupDataModel.getUserData() != null ?mProfilePopupDataModel.getUserData().getUserName() : null).append(System.getProperty("line.separator")).append("Creator Tier : ");
        String userTier=null;
        Integer tierValue = mProfilePopupDataModel.getUserData() != null ? mProfilePopupDataModel.getUserData().getTierValue() : null;
        // Tier 0 gives Rookie and 50 gives Streamer; any other value, including a missing one,
        // gives Partner. For example, 10 gives Partner and null gives Partner.
        if (tierValue == null || tierValue.intValue() != 0) {
            Integer tierValue1 = mProfilePopupDataModel.getUserData() != null ? mProfilePopupDataModel.getUserData().getTierValue() : null;
            userTier = tierValue1 != null && tierValue1.intValue() == 50 ? "Streamer" : "Partner"; }
        else {
            userTier = "Rookie";
        }

        // The ShowId line is filled from the model's timestamp.
        lauditionStringBuilder.append(userTier).append(System.getProperty("line.separator")).append("Creator ShowId : ").append(mProfilePopupDataModel.getTimestamp()).append(System.getProperty("line.separator")).append(System.getProperty("line.separator")).append("--MESSAGE--").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"));
        AppUtils.sendFeedbackEmail(activity, AppStrings.supportEmail, AppStrings.creatorReportTitle, lauditionStringBuilder.toString(), -1);
    }
}
