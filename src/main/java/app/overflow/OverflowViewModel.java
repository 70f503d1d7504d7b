/*
 * Carries out the overflow menu's actions and records analytics for them. Mic state and volume are
 * static, so they outlast any single view model and are read by the fragment through Companion.
 * Each change also posts events on the default EventBus. These methods never touch the item list,
 * because the fragment swaps its rows before calling in.
 */
package app.overflow;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import app.adjust.request.EventRequest;
import app.adjust.request.Notification;
import app.adjust.request.PayloadNotification;
import app.analytics2.BiEventManager;
import app.language.select.FaqFragment;
import app.session2.SessionStateHandler;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.SessionStateModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class OverflowViewModel extends ViewModel {
    /**
     * The defaults mean a fresh process starts with the mic on and the volume at 100. muteMic,
     * unmuteMic and setVolume update these values.
     */
    public static boolean micEnabled = true;
    public static int volume = 100;
    public static final Companion Companion = new Companion(null);

    /**
     * Logs a view-open event whose parameters repeat the same name under view_details1.
     */
    public final void trackView(String viewName) {
        if (viewName == null) {
            Intrinsics.checkNotNullParameter(null, "viewName");
        }
        HashMap eventParams = Utils.newHashMapTwo("view_details1", viewName);
        BiEventManager.getDefaultInstance().logViewOpen(viewName, eventParams, null);
    }

    /**
     * Stores the slider value unchanged but posts it as a fraction. For example, 40 is stored as
     * 40 and sent as 0.4 in HostVolumeUpdated.
     */
    public final void setVolume(int value) {
        volume = value;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("volume", (float) value / 100.0f);
        EventBus.getDefault().post(new Notification.HostVolumeUpdated(params));

    }

    /**
     * The click is tracked even when activity is null, but the FAQ screen opens only when there is
     * an activity to host it.
     */
    public final void reportAbuse(FragmentActivity activity) {
        trackClick("report_abuse", "overflow_menu", null, null, null);
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fm, "it.supportFragmentManager");
            new FaqFragment().show(fm, "Faq");
        }
    }

    /**
     * Sets the shared flag and the app's muted state first. It then logs the change from mute to
     * unmute and posts a generic click event and a participant status update that carry the same
     * parameter map.
     */
    public final void unmuteMic() {
        micEnabled = true;
        AppManager.getInstance().setMuted(false);
        BiEventManager.getDefaultInstance().logRoomStatusChange("mute_status_update", "mute", "unmute");
        LinkedHashMap param = new LinkedHashMap();
        param.put("buttonName", "unMute");
        param.put("viewName", "overflow_menu");
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", param));
        EventBus.getDefault().post(new Notification.ParticipantStatusUpdated(param));
    }

    /**
     * flipCamera takes no direction, so front and rear differ only in the names that are logged
     * and tracked. Which method runs depends on the camera row the user clicked.
     */
    public final void flipToFrontCamera() {
        AppManager.getInstance().getVideoClient().flipCamera();
        BiEventManager.getDefaultInstance().logRoomStatusChange("camera_status_update", "rearCamera", "frontCamera");
        trackClick("showFrontCamera", "overflow_menu", null, null, null);
    }

    public final void flipToRearCamera() {
        AppManager.getInstance().getVideoClient().flipCamera();
        BiEventManager.getDefaultInstance().logRoomStatusChange("camera_status_update", "frontCamera", "rearCamera");
        trackClick("showRearCamera", "overflow_menu", null, null, null);
    }

    /**
     * Does the same steps as unmuteMic with every value reversed.
     */
    public final void muteMic() {
        micEnabled = false;
        AppManager.getInstance().setMuted(true);
        BiEventManager.getDefaultInstance().logRoomStatusChange("mute_status_update", "unmute", "mute");

        LinkedHashMap param = new LinkedHashMap();
        param.put("buttonName", "mute");
        param.put("viewName", "overflow_menu");
        EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", param));
        EventBus.getDefault().post(new Notification.ParticipantStatusUpdated(param));
    }

    /**
     * Changes no lock state here. It posts a click named for the opposite of the current state
     * (unLock when locked, lock otherwise), followed by a NOTIFICATION_TOGGLE_ROOM_LOCKED_STATUS
     * notification. With no session state, nothing is posted.
     */
    public final void toggleRoomLock() {
        SessionStateHandler sessionStateHandler = AppManager.getInstance().getDeepLinkHelper();
        Intrinsics.checkExpressionValueIsNotNull(sessionStateHandler, "AppManager.getInstance().sessionStateHandler");
        SessionStateModel sessionState = sessionStateHandler.getSessionState();
        if (sessionState != null) {
            HashMap eventParams = new HashMap();
            String buttonName;
            if (sessionState.isLocked()) {
                buttonName = "unLock";
            } else {
                buttonName = "lock";
            }

            // The helper fills the map and hands back the event bus to post on
            Utils.putTwoEntriesAndBuild(eventParams, "buttonName", buttonName, "viewName", "overflow_menu")
                    .post(new EventRequest("NOTIFICATION_GENERIC_CLICK", eventParams));
            EventBus.getDefault().post(new PayloadNotification("NOTIFICATION_TOGGLE_ROOM_LOCKED_STATUS", null));
        }
    }

    /**
     * buttonName and viewName are required. Each detail is added only when it is not null, so
     * missing details leave their keys out of the posted map.
     */
    public final void trackClick(String buttonName, String viewName, String details1, String details2, String details3) {
        if (buttonName == null) {
            Intrinsics.checkNotNullParameter(null, "buttonName");
        }

        if (viewName == null) {
            Intrinsics.checkNotNullParameter(null, "viewName");
        }

        HashMap eventParams = new HashMap();
        eventParams.put("buttonName", buttonName);
        eventParams.put("viewName", viewName);
        if (details1 != null) {
            eventParams.put("click_details_two", details1);
        }

        if (details2 != null) {
            eventParams.put("click_details_one", details2);
        }

        if (details3 != null) {
            eventParams.put("clickDetailsThree", details3);
        }

        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", eventParams, EventBus.getDefault());
    }

    public final static class Companion {
        public final int getVolume() {
            return OverflowViewModel.volume;
        }

        public final boolean isMicEnabled() {
            return OverflowViewModel.micEnabled;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {

        }
    }
}
