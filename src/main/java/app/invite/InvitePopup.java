/*
 * Shows the GardaLix surface when the launchpad is in front, then posts a generic popup-shown
 * event on the default EventBus. The event carries the caller's params plus the popup name, type
 * and current screen.
 */
package app.invite;

import android.app.Activity;

import com.draviria.joyride.invite.InviteTrigger;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import java.util.HashMap;
import java.util.Map;

import app.support.AppUtils;
import app.util.Utils;

public class InvitePopup {

    public void showGardaLixPopup(InviteTrigger currentTrigger, Map params) {

        Activity activity = AppUtils.getCurrentActivity();
        // Other activities get no surface, but the event below is still posted.
        if (activity instanceof LaunchPadActivity) {
            LaunchPadActivity launchPadActivity = (LaunchPadActivity) activity;
            launchPadActivity.showGardaLix(currentTrigger);
        }

        // The copy keeps the caller's map unchanged; params must not be null, since the HashMap
        // copy constructor rejects null.
        HashMap hashMap = new HashMap(params);
        String popupName = "invite_friends_friend_center";
        String popupType = "invite_friends_friend_center";
        String extraInfo = AppUtils.getCurrentScreenName();
        hashMap.put("popupName", popupName);
        hashMap.put("popupType", popupType);
        hashMap.put("extraInfo", extraInfo);

        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", hashMap, org.greenrobot.eventbus.EventBus.getDefault());

    }

}
