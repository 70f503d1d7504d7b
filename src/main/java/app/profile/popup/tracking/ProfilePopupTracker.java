/*
 * Builds and posts the analytics event for showing another user's profile popup. Each field falls
 * back to a default when the model or its user data is missing. The map is posted to the default
 * EventBus under NOTIFICATION_GENERIC_POP_SHOWN.
 */
package app.profile.popup.tracking;

import com.draviria.joyride.profilepopup.ProfilePopupDataModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.alerts.UserHelper;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class ProfilePopupTracker {

    public final void logGenericPopupShown(ProfilePopupDataModel profilePopupDataModel) {
        HashMap popupInfo = Utils.newHashMapFour("popupType", "profile_tab", "popupName",
                "other_user_profile");
        // String.valueOf turns a missing id into the text "null" rather than leaving the key out.
        popupInfo.put("extraInfo",
                String.valueOf(profilePopupDataModel != null ?
                        (profilePopupDataModel.getUserData()) != null ?
                                profilePopupDataModel.getUserData().getUserId() : null : null));
        Integer winCount = profilePopupDataModel != null ?
                (profilePopupDataModel.getUserData()) != null ?
                        profilePopupDataModel.getUserData().getWinCount() : null : null;
        // A missing win count is read as 0. Tiers 1 to 5 map to iron, bronze, silver, gold and
        // platinum, and any other tier gives an empty string.
        int crownTier = AppUtils.countCrownTiers(winCount != null ? winCount : 0);
        String crownColorFromCrownTier;
        switch (crownTier) {
            case 1:
                crownColorFromCrownTier = "iron";
                break;
            case 2:
                crownColorFromCrownTier = "bronze";
                break;
            case 3:
                crownColorFromCrownTier = "silver";
                break;
            case 4:
                crownColorFromCrownTier = "gold";
                break;
            case 5:
                crownColorFromCrownTier = "platinum";
                break;
            default:
                crownColorFromCrownTier = "";
        }
        // Every branch assigns a non-null literal, so this check always passes.
        Intrinsics.checkExpressionValueIsNotNull(crownColorFromCrownTier, "Utility.getCrownColorFromCrownTier(crownTier)");
        popupInfo.put("extra_info_2", crownColorFromCrownTier);
        UserHelper userHelper = UserHelper.getInstance();
        Long profileUserId = profilePopupDataModel != null ?
                (profilePopupDataModel.getUserData()) != null ?
                        profilePopupDataModel.getUserData().getUserId() : null : null;
        // A missing id is checked against the block list as 0.
        if (profileUserId == null) {
            profileUserId = 0L;
        }
        popupInfo.put("extra_info_3", userHelper.isUserBlocked(profileUserId) ? "TRUE" : "FALSE");
        Integer friendCount = profilePopupDataModel != null ?
                (profilePopupDataModel.getUserData()) != null ?
                        profilePopupDataModel.getUserData().getFriendCount() : null : null;
        // A missing friend count is sent as "0".
        popupInfo.put("extra_info_4", String.valueOf(friendCount != null ? friendCount : 0));
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", popupInfo, EventBus.getDefault());
    }
}
