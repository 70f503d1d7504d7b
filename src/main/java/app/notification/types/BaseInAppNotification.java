/*
 * Wraps a notification payload map together with a display behaviour and a tap behaviour, and
 * routes decisions through them. getDisplayDecision first suppresses notifications whose
 * fromUserId matches the current user, and otherwise defers to the display behaviour.
 * handleTapAndTrack logs a click event for payloads flagged IS_FROM_PUBNUB and then passes the
 * payload to the tap behaviour. Subclasses override isDisplayable, getTypeName, onShown and onOpen
 * to change the defaults declared here.
 */
package app.notification.types;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.alerts.UserHelper;
import app.analytics2.BiEventManager;
import app.notification.model.DisplayDecision;
import app.support.AppUtils;
import app.util.Utils;

public abstract class BaseInAppNotification {

    /**
     * Read by key with unchecked casts, so when present fromUserId, type and aps must hold strings
     * and IS_FROM_PUBNUB must hold a Boolean.
     */
    public Map<String, Object> payload;
    public IInAppNotificationDisplayBehaviour displayBehaviour;
    public INotificationTapBehaviour tapBehaviour;


    public BaseInAppNotification(
            Map<String, Object> payload,
            IInAppNotificationDisplayBehaviour displayBehaviour,
            INotificationTapBehaviour tapBehaviour
    ) {
        this.payload = payload;
        this.displayBehaviour = displayBehaviour;
        this.tapBehaviour = tapBehaviour;
    }


    public DisplayDecision getDisplayDecision() {

        final String fromUserId = (String) this.payload.get("fromUserId");
        final String ownerUserId = UserHelper.getInstance().getCurrentUser().getUserId();

        // Notifications sent by the current user are never shown to them
        if (fromUserId != null && fromUserId.equals(ownerUserId)) {
            return DisplayDecision.NotDisplaySenderSelf;
        }

        return this.displayBehaviour.isDisplayInAppNotification(this.payload);
    }

    public void handleTapAndTrack() {

        // Taps on pubnub messages are logged before the tap is handled
        final Object accountPn = payload.get("IS_FROM_PUBNUB");
        // A missing flag skips logging entirely; a value that is not a Boolean makes the cast
        // throw ClassCastException before the tap is handled.
        if (accountPn != null && (boolean) accountPn) {

            final String typeString = (String) payload.get("type");
            if (typeString != null) {

                String aps = (String) payload.get("aps");
                // Missing aps and fromUserId are replaced with empty strings so the logged map
                // carries no null values for those keys.
                if (aps == null) aps = "";

                final Map map =
                        Utils.newHashMapTwo(
                                "message_type", typeString
                        );

                String fromUserId = (String) payload.get("fromUserId");
                if (fromUserId == null) fromUserId = "";

                map.put("fromUserId", fromUserId);
                map.put("pubnub_message", aps);
                map.put("galtavikSessionId", AppUtils.getActiveSessionId());

                BiEventManager.getDefaultInstance().logPubnubMessage(
                        "pubnub_message_clicked", map
                );
            }
        }

        // Runs after any logging, on every path through this method unless a cast or the logging
        // call throws first.
        this.tapBehaviour.handleTap(payload);
    }

    public String getTypeName() {
        return "JOIN";
    }

    /**
     * Defaults to false; subclasses that should be shown override this to return true.
     */
    public boolean isDisplayable() {
        return false;
    }

    public void onShown() {

    }
    public void onOpen() {

    }
}
