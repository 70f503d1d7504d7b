/*
 * Contest-reward notification that is always displayable and always decides to display. Its button
 * label comes from the payload's CTA_TEXT_KEY entry, and a tap switches the launchpad to its
 * Audition home tab.
 */
package app.notification.types;

import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.launchpad.LaunchPadModel;
import app.launchpad2.HomeTab;
import app.notification.model.DisplayDecision;

public final class ContestRewardNotification extends BaseInAppNotification {


    @Override
    public String getTypeName() {
        // Only a String value is used as the label; a missing entry or a value of any other type
        // falls back to View. For example, CTA_TEXT_KEY mapped to 5 gives View, and mapped to
        // "Claim" gives Claim.
        Object oObject = this.payload.get("CTA_TEXT_KEY");
        if (!(oObject instanceof String)) {
            oObject = null;
        }
        String text = (String) oObject;
        if (text != null) {
            return text;
        } else {
            return "View";
        }
    }

    @Override
    public void handleTapAndTrack() {
        // The tap does nothing when there is no launchpad model or no activity attached to it.
        LaunchPadModel launchPadModel = LaunchPadModel.getInstance();
        if (launchPadModel != null) {
            LaunchPadActivity activity = launchPadModel.getActivity();
            if (activity != null) {
                activity.showHomeTab(HomeTab.Audition);
            }
        }
    }

    /**
     * Display is returned without looking at the payload or the current session or user state.
     */
    @Override
    public DisplayDecision getDisplayDecision() {
        return DisplayDecision.Display;
    }


    @Override
    public boolean isDisplayable() {
        return true;
    }

    public ContestRewardNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }
}
