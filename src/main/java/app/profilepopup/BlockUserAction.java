/*
 * Handles the block user button in another user's profile popup. It first shows a confirmation
 * dialog whose title and message come from the audition configuration. Only the primary button
 * adds the creator's user id to the comma-separated block list in preferences, starts the report
 * email, sends a Report_Creator event and dismisses the profile popup; cancel changes nothing. The
 * button's own label is sent as a click event as soon as the dialog is opened.
 */
package app.profilepopup;

import android.view.View;

import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.audition.AuditionConfig;
import app.domain.PopupType;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.popup.SkippableAlertDialog;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BlockUserAction implements JRAction {
    public final OtherUserProfilePopup owner;
    /**
     * Label of the button that triggered this action, used as the click event name; it is null if
     * the activity was gone when the label was read.
     */
    public final String buttonText;

    public BlockUserAction(OtherUserProfilePopup otherUserProfilePopup, String buttonText) {
        this.owner = otherUserProfilePopup;
        this.buttonText = buttonText;
    }

    @Override
    public final void apply() {
        if (!this.owner.isFeatureBlocked()) {
            SkippableAlertDialog.Builder dialog = new SkippableAlertDialog.Builder(PopupType.AuditionBan, AuditionConfig.instance.getAuditionUserBlockPopupTitle(), AuditionConfig.instance.getAuditionUserBlockPopupMessage());
            dialog.primaryButtonText = "Block User";
            dialog.secondaryButtonText = "Cancel";
            dialog.gifRes = -1;
            dialog.secondaryButtonText2 = null;
            // All blocking and reporting happens only in this listener, after the user confirms.
            // The data model is read at click time, not when the dialog was built.
            dialog.primaryClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OtherUserProfilePopup owner = BlockUserAction.this.owner;
                    Long creatorId = null;
                    Map extraInfo = owner.getProfilePopupDataModel().getExtraInfo();
                    ProfilePopupUserDataModel userData = owner.getProfilePopupDataModel().getUserData();
                    if (userData != null) {
                        // With no user data, creatorId stays null and the text "null" is what gets stored
                        // below.
                        creatorId = userData.getUserId();
                    }
                    String value = "audition_id";
                    String auditionId = (String) extraInfo.get(value);
                    value = "audition_entry_id";
                    String entryId = (String) extraInfo.get(value);
                    String blockListKey = "AUDITION_USER_BLOCK_KEY";
                    value = PreferenceStore.getString(blockListKey, "");
                    Intrinsics.checkExpressionValueIsNotNull((Object) value, "blockedAuditionUserEntries");
                    List blockedUserIds = CollectionsKt.toMutableList((Collection) StringsKt.split(value, new String[]{","}, false, 0));
                    // A creator already in the list is not appended again, so the stored string
                    // changes only when a new id is added.
                    if (!blockedUserIds.contains(String.valueOf(creatorId))) {
                        blockedUserIds.add(String.valueOf(creatorId));
                        String joined = AppUtils.joinStrings(blockedUserIds, ",");
                        PreferenceStore.putStringWithExpiry(blockListKey, joined, -1L);
                    }
                    long missingCreatorId = 0;
                    // The report takes a primitive long, so a missing creator id is sent as 0.
                    owner.reportAudition(auditionId, entryId, creatorId != null ? creatorId.longValue() : missingCreatorId);
                    Map hashMap = new HashMap();
                    hashMap.put("viewName", "audition_play");
                    hashMap.put("clickDetailsTwo", String.valueOf(entryId));
                    hashMap.put("clickDetailsThree", String.valueOf(auditionId));
                    owner.sendGenericClickBiEvent("Report_Creator", hashMap);
                    BlockUserAction.this.owner.dismiss();
                }
            };
            // The confirmation dialog closes itself after the primary click, while the profile
            // popup is dismissed separately inside the listener.
            dialog.dismissOnPrimaryClick = true;
            // The dialog is shown asynchronously, so apply returns before the user answers.
            dialog.showAsync();
            // This event fires whenever the dialog is opened, whether the user later blocks or
            // cancels.
            this.owner.sendGenericClickBiEvent(this.buttonText, null);
        }
    }
}
