/*
 * Handles the block video button in another user's profile popup. Unless the feature is blocked,
 * it adds the audition entry id to a comma-separated block list kept in preferences. It then opens
 * a report email through the popup, sends a Report_Audition click event and dismisses the popup.
 * The owning popup supplies the data model and the report, event and dismiss calls.
 */
package app.profilepopup;

import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.AppUtils;
import app.support.PreferenceStore;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BlockAuditionEntryAction implements JRAction {
    public final OtherUserProfilePopup owner;

    public BlockAuditionEntryAction(OtherUserProfilePopup otherUserProfilePopup) {
        this.owner = otherUserProfilePopup;
    }

    @Override
    public final void apply() {
        // When the feature is blocked, nothing happens at all, not even dismissal of the popup.
        if (!this.owner.isFeatureBlocked()) {
            OtherUserProfilePopup owner = this.owner;
            Map extraInfo = owner.getProfilePopupDataModel().getExtraInfo();
            // Without an entry id in the extra info, the block list, report and event steps are
            // skipped, but the popup is still dismissed below.
            if (extraInfo.containsKey("audition_entry_id")) {
                String value = "audition_id";
                String auditionId = (String) extraInfo.get(value);
                value = "audition_entry_id";
                String entryId = (String) extraInfo.get(value);
                String blockListKey = "AUDITION_ENTRY_BLOCK_KEY";
                value = PreferenceStore.getString(blockListKey, "");
                Intrinsics.checkExpressionValueIsNotNull((Object) value, "blockedAuditionEntries");
                // The stored value is split on commas into a mutable list so a new id can be
                // appended; for example "12,34" becomes [12, 34].
                List blockedEntryIds = CollectionsKt.toMutableList((Collection) StringsKt.split(value, new String[]{","}, false, 0));
                // The id is appended only when absent, so blocking the same entry again leaves the
                // stored string unchanged.
                if (!blockedEntryIds.contains(String.valueOf(entryId))) {
                    blockedEntryIds.add(String.valueOf(entryId));
                    String joined = AppUtils.joinStrings(blockedEntryIds, ",");
                    PreferenceStore.putStringWithExpiry(blockListKey, joined, -1L);
                }
                Long userId;
                ProfilePopupUserDataModel userData = owner.getProfilePopupDataModel().getUserData();
                // The creator id falls back to 0 when either the user data or its user id is
                // missing.
                long creatorId = 0L;
                if (!(userData == null || (userId = userData.getUserId()) == null)) {
                    creatorId = userId;
                }
                owner.reportAudition(auditionId, entryId, creatorId);
                Map hashMap = new HashMap();
                hashMap.put("viewName", "audition_play");
                hashMap.put("clickDetailsTwo", String.valueOf(entryId));
                hashMap.put("clickDetailsThree", String.valueOf(auditionId));
                owner.sendGenericClickBiEvent("Report_Audition", hashMap);
            }
            this.owner.dismiss();
        }
    }
}
