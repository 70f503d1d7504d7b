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

/**
 * Blocks a single audition entry immediately, without a confirmation dialog.
 */
public final class BlockAuditionEntryAction implements JRAction {
    public final OtherUserProfilePopup owner;

    public BlockAuditionEntryAction(OtherUserProfilePopup otherUserProfilePopup) {
        this.owner = otherUserProfilePopup;
    }

    @Override
    public final void apply() {
        if (!this.owner.isFeatureBlocked()) {
            OtherUserProfilePopup owner = this.owner;
            Map extraInfo = owner.getProfilePopupDataModel().getExtraInfo();
            // Without an entry id nothing is stored or reported, but the popup is still closed
            // below.
            if (extraInfo.containsKey("audition_entry_id")) {
                String str = "audition_id";
                String str2 = (String) extraInfo.get(str);
                str = "audition_entry_id";
                String str3 = (String) extraInfo.get(str);
                String str4 = "AUDITION_ENTRY_BLOCK_KEY";
                str = PreferenceStore.getString(str4, "");
                Intrinsics.checkExpressionValueIsNotNull((Object) str, "blockedAuditionEntries");
                List strListToList = CollectionsKt.toMutableList((Collection) StringsKt.split(str, new String[]{","}, false, 0));
                // String.valueOf turns a null entry id into the text "null", which is stored and
                // compared as such.
                if (!strListToList.contains(String.valueOf(str3))) {
                    strListToList.add(String.valueOf(str3));
                    String joinStrings = AppUtils.joinStrings(strListToList, ",");
                    PreferenceStore.putStringWithExpiry(str4, joinStrings, -1L);
                }
                Long userId;
                ProfilePopupUserDataModel userData = owner.getProfilePopupDataModel().getUserData();
                // 0 stands for a missing creator id when user data or its id is absent.
                long l = 0L;
                if (!(userData == null || (userId = userData.getUserId()) == null)) {
                    l = userId;
                }
                owner.reportAudition(str2, str3, l);
                Map hashMap = new HashMap();
                String str6 = "audition_play";
                hashMap.put("viewName", str6);
                String str7 = "clickDetailsTwo";
                hashMap.put(str7, String.valueOf(str3));
                String str8 = "clickDetailsThree";
                hashMap.put(str8, String.valueOf(str2));
                owner.sendGenericClickBiEvent("Report_Audition", hashMap);
            }
            // Closes the popup whether or not an entry was blocked; skipped only when the feature
            // is blocked.
            this.owner.dismiss();
        }
    }
}
