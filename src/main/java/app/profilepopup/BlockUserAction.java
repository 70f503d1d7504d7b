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

/**
 * Report-and-block for another user's creator; nothing happens until the user confirms in a
 * dialog.
 */
public final class BlockUserAction implements JRAction {
    public final OtherUserProfilePopup owner;
    public final String buttonText;

    public BlockUserAction(OtherUserProfilePopup otherUserProfilePopup, String str) {
        this.owner = otherUserProfilePopup;
        this.buttonText = str;
    }

    @Override
    public final void apply() {
        // Does nothing at all while the feature is blocked for this popup.
        if (!this.owner.isFeatureBlocked()) {
            SkippableAlertDialog.Builder dialog = new SkippableAlertDialog.Builder(PopupType.AuditionBan, AuditionConfig.instance.getAuditionUserBlockPopupTitle(), AuditionConfig.instance.getAuditionUserBlockPopupMessage());
            dialog.primaryButtonText = "Block User";
            dialog.secondaryButtonText = "Cancel";
            dialog.gifRes = -1;
            dialog.secondaryButtonText2 = null;
            // On confirm: add the creator id to the stored blocked list, open a report email, log
            // the click, close the popup.
            dialog.primaryClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    OtherUserProfilePopup owner = BlockUserAction.this.owner;
                    Long l = null;
                    Map extraInfo = owner.getProfilePopupDataModel().getExtraInfo();
                    ProfilePopupUserDataModel userData = owner.getProfilePopupDataModel().getUserData();
                    if (userData != null) {
                        // With no user data, l stays null and the text "null" is what gets stored
                        // below.
                        l = userData.getUserId();
                    }
                    String str = "audition_id";
                    String str2 = (String) extraInfo.get(str);
                    str = "audition_entry_id";
                    String str3 = (String) extraInfo.get(str);
                    String str4 = "AUDITION_USER_BLOCK_KEY";
                    str = PreferenceStore.getString(str4, "");
                    Intrinsics.checkExpressionValueIsNotNull((Object) str, "blockedAuditionUserEntries");
                    // Splitting an empty stored value yields one empty entry rather than an empty
                    // list.
                    List strListToList = CollectionsKt.toMutableList((Collection) StringsKt.split(str, new String[]{","}, false, 0));
                    // Ids already in the list are skipped, so each appears once in the stored
                    // comma-separated value.
                    if (!strListToList.contains(String.valueOf(l))) {
                        strListToList.add(String.valueOf(l));
                        String joinStrings = AppUtils.joinStrings(strListToList, ",");
                        PreferenceStore.putStringWithExpiry(str4, joinStrings, -1L);
                    }
                    long j = 0;
                    // 0 stands in the report for a missing creator id.
                    owner.reportAudition(str2, str3, l != null ? l.longValue() : j);
                    Map hashMap = new HashMap();
                    String str6 = "audition_play";
                    hashMap.put("viewName", str6);
                    String str7 = "clickDetailsTwo";
                    hashMap.put(str7, String.valueOf(str3));
                    String str8 = "clickDetailsThree";
                    hashMap.put(str8, String.valueOf(str2));
                    owner.sendGenericClickBiEvent("Report_Creator", hashMap);
                    BlockUserAction.this.owner.dismiss();
                }
            };
            dialog.dismissOnPrimaryClick = true;
            dialog.showAsync();
            // This button-text event fires when the confirmation opens, before any choice;
            // "Report_Creator" is only sent on confirm.
            this.owner.sendGenericClickBiEvent(this.buttonText, null);
        }
    }
}
