/*
 * Holds what a tier popup's buttons need: the dialog, the caller's listener and a weak activity
 * reference. It turns a button press into a generic click event built from
 * UserBroadcasterTierDetails. ContinueAction and DismissAction call sendClickAnalytics, directly
 * or through trackButtonClick, and ContinueAction also uses listener and dialog.
 */
package app.broadcaster.tier;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

public final class TierPopup {
    /**
     * Left null by the constructor; ContinueAction throws if it is still null when Continue is
     * tapped.
     */
    public PopupDialogFragment dialog;
    public TierCalculator tierCalculator;
    public final Function0<kotlin.Unit> listener;
    public WeakReference<AppCompatActivity> activityRef;

    /**
     * source, activity and listener must be non-null, or the Kotlin intrinsic throws with that
     * parameter's name.
     */
    public TierPopup(String source, AppCompatActivity appCompatActivity, Function0<kotlin.Unit> listener) {
        if (source == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        } else if (appCompatActivity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (listener != null) {
            this.listener = listener;
            this.activityRef = new WeakReference<>(appCompatActivity);
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "userTierDetailPopupListener");
            throw null;
        }
    }

    public static final void trackButtonClick(TierPopup tierPopup, UserBroadcasterTierDetails userBroadcasterTierDetails, String buttonName) {
        tierPopup.sendClickAnalytics(userBroadcasterTierDetails, buttonName);
    }

    /**
     * The details argument must be non-null, since getUserTierDetails() is called on it directly.
     */
    public final void sendClickAnalytics(UserBroadcasterTierDetails userBroadcasterTierDetails, String buttonName) {
        ArrayMap armap = new ArrayMap<>();
        UserTierDetails userTierDetails = userBroadcasterTierDetails.getUserTierDetails();
        // With no UserTierDetails, String.valueOf receives a null Integer and stores the text
        // "null", so the key is still present.
        armap.put("clickDetailsTwenty", String.valueOf(userTierDetails != null ? Integer.valueOf(userTierDetails.getCurrentTierValue()) : null));
        armap.put("viewName", "create_show_broadcaster_tier");
        armap.put("buttonName", buttonName);
        UserTierDetails userTierDetails2 = userBroadcasterTierDetails.getUserTierDetails();
        // Each putTierDetails call returns the UserTierDetails that the next line reads from, so
        // tier value, shows count and rating are taken along that chain in order.
        UserTierDetails userTierDetails3 = Utils.putTierDetails(userTierDetails2 != null ? Integer.valueOf(userTierDetails2.getCurrentTierValue()) : null, armap, "extra_info_19", userBroadcasterTierDetails);
        UserTierDetails userTierDetails4 = Utils.putTierDetails(userTierDetails3 != null ? Integer.valueOf(userTierDetails3.getCurrentTierValue()) : null, armap, "clickDetailsThree", userBroadcasterTierDetails);
        UserTierDetails userTierDetails5 = Utils.putTierDetails(userTierDetails4 != null ? Integer.valueOf(userTierDetails4.getShowsCount()) : null, armap, "clickDetailsFour", userBroadcasterTierDetails);
        armap.put("clickDetailsFive", String.valueOf(userTierDetails5 != null ? Float.valueOf(userTierDetails5.getRating()) : null));
        UserTierDetails userTierDetails6 = userBroadcasterTierDetails.getUserTierDetails();
        UserTierDetails userTierDetails7 = Utils.putTierDetails(userTierDetails6 != null ? Integer.valueOf(userTierDetails6.getFriendCount()) : null, armap, "clickDetailsFourteen", userBroadcasterTierDetails);
        // "1" only when details exist and getTncAccepted() is true; every other case, including
        // missing details, gives "0".
        armap.put("clickDetailsSix", (userTierDetails7 != null && userTierDetails7.getTncAccepted()) ? "1" : "0");
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", armap, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
