/*
 * Builds the in-app notification object for a push payload by reading its type string and choosing
 * a concrete notification class for it. Both behaviour factories are created once per factory
 * instance. For each payload, the display and tap behaviours are looked up by the same type string
 * and passed, with the unchanged payload map, to the chosen class's constructor. Matching is exact
 * and case-sensitive. An unrecognised type ends in an exception rather than a fallback object.
 */
package app.notification.factory;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.security.InvalidParameterException;
import java.util.Map;

import app.notification.types.ActiveInAppNotification;
import app.notification.types.BaseInAppNotification;
import app.notification.types.BasicInAppNotification;
import app.notification.types.ChallengerJoinNotification;
import app.notification.types.ChallengerNotification;
import app.notification.types.ChatReplyNotification;
import app.notification.types.ContactFriendNotification;
import app.notification.types.ContestRewardNotification;
import app.notification.types.DefaultInAppNotification;
import app.notification.types.DisplayableInAppNotification;
import app.notification.types.EventInAppNotification;
import app.notification.types.FollowedNotification;
import app.notification.types.FriendAcceptedNotification;
import app.notification.types.FriendRequestNotification;
import app.notification.types.JoinAlertInAppNotification;
import app.notification.types.JoinNoticeInAppNotification;
import app.notification.types.JoinPromptInAppNotification;
import app.notification.types.JoinRequestInAppNotification;
import app.notification.types.NoneInAppNotification;
import app.notification.types.PartyRoomBroadcastNotification;
import app.notification.types.PartyRoomEngagementNotification;
import app.notification.types.PartyRoomReengagementNotification;
import app.notification.types.PreScheduledNotification;
import app.notification.types.GarreVoInviteNotification;
import app.notification.types.ProfileOpenInAppNotification;
import app.notification.types.QuietInAppNotification;
import app.notification.types.ReminderInAppNotification;
import app.notification.types.SayHiInAppNotification;
import app.notification.types.SessionHiNotification;
import app.notification.types.ShareNotification;
import app.notification.types.ShowJoinNotification;
import app.notification.types.ShowableInAppNotification;
import app.notification.types.SilentInAppNotification;
import app.notification.types.StandardInAppNotification;
import app.notification.types.VisibleInAppNotification;
import app.notification.types.PassiveInAppNotification;
import app.util.Utils;
import notifications.display.DisplayBehaviourFactory;
import notifications.tap.TapBehaviourFactory;

public class NotificationFactory {

    /**
     * Supplies the tap behaviour for a type string; it is a public non-final field, so a caller
     * can replace it after construction, and createNotification relies on it being non-null.
     */
    public TapBehaviourFactory tapBehaviourFactory;
    /**
     * Supplies the display behaviour for a type string; like the tap factory, it is shared by
     * every notification this instance creates and must stay non-null.
     */
    public DisplayBehaviourFactory displayBehaviourFactory;

    /**
     * Both behaviour factories are created here, so createNotification can use them directly on
     * every call.
     */
    public NotificationFactory() {
        displayBehaviourFactory = new DisplayBehaviourFactory();
        tapBehaviourFactory = new TapBehaviourFactory();
    }

    /**
     * The class of the result depends only on userInfo.get("type"), and the same map is passed
     * unchanged to the constructor. Several strings share one class: the five
     * pre_scheduled_notification_* values, the two challenger show-join values, and gameshowCancel
     * together with NOTIFICATION_TYPE_NONE. Every other class is reached from exactly one string.
     */
    public app.notification.types.BaseInAppNotification createNotification(Map<String, Object> userInfo) {

        // The type must be a present String. The cast rejects other value types, and the chain
        // below calls equals on the value, so a payload without a type cannot produce a
        // notification.
        String notificationType = (String) userInfo.get("type");
        // Both behaviours are looked up before the type is matched, so these lookups also run for
        // types that end in the unsupported-type exception.
        IInAppNotificationDisplayBehaviour displayBehaviour = displayBehaviourFactory.getDisplayBehaviour(notificationType);
        INotificationTapBehaviour tapBehaviour = tapBehaviourFactory.getTapBehaviour(notificationType);
        String logMessage = "Creating notification of type:" + notificationType;
        BaseInAppNotification notification;

        // Branches are tested top to bottom and the first equal string wins. Each string appears
        // only once, so reordering does not change the result, but a new type needs its own branch
        // before the final else or it will be rejected.
        if (notificationType.equals("GAMESHOW_JOIN_TEAM"))
        {
            // Class names here do not follow the type strings; for example, JOINED builds
            // EventInAppNotification and UNFRIENDED builds ProfileOpenInAppNotification. This
            // chain is the only mapping from type to class.
            notification = new JoinNoticeInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("HIDDEN_SHOW_JOIN"))
        {
            notification = new JoinAlertInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("HIDDEN_ONLINE"))
        {
            notification = new SayHiInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("JOINED"))
        {
            notification = new EventInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("ONLINE"))
        {
            notification = new PassiveInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("IN_SESSION"))
        {
            notification = new VisibleInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("GAME_START"))
        {
            notification = new JoinPromptInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("IN_PR_SESSION"))
        {
            notification = new ShowableInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("PARTYROOM_BROADCAST"))
        {
            notification = new PartyRoomBroadcastNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("PARTYROOM_ENGAGEMENT"))
        {
            notification = new PartyRoomEngagementNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("PARTYROOM_GAME_REENGAGEMENT"))
        {
            notification = new PartyRoomReengagementNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("FRIEND_REQUEST_INITIATED"))
        {
            notification = new FriendRequestNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("FRIEND_REQUEST_ACCEPTED"))
        {
            notification = new FriendAcceptedNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("CONTACT_BECAME_FRIEND"))
        {
            notification = new ContactFriendNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("UNFRIENDED"))
        {
            notification = new ProfileOpenInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("HI"))
        {
            notification = new DisplayableInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("LIVE_GROUP_UNLOCKED"))
        {
            notification = new ReminderInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("local_newbie_show"))
        {
            // The two local_ types are lower-case with underscores and must arrive in exactly this
            // form to match.
            notification = new SilentInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("local_show"))
        {
            notification = new QuietInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("GAME_SHOW_CHAT_MUTED"))
        {
            notification = new BasicInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("GAME_SHOW_CHAT_UNMUTED"))
        {
            notification = new StandardInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("SESSION_HI"))
        {
            notification = new SessionHiNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("GAME"))
        {
            notification = new JoinRequestInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("gameshowStart"))
        {
            // The game show start and cancel types are camelCase, unlike most types here, and
            // match only in that exact case.
            notification = new ActiveInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("gameshowCancel"))
        {
            notification = new DefaultInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("NOTIFICATION_TYPE_SHARE"))
        {
            notification = new ShareNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("SHOW_JOIN"))
        {
            notification = new ShowJoinNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("CHALLENGER_SHOW_JOIN") || notificationType.equals("CHALLENGER_INFLUENCER_SHOW_JOIN"))
        {
            notification = new ChallengerJoinNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("NOTIFICATION_TYPE_NONE"))
        {
            // This is the second string that builds DefaultInAppNotification, after
            // gameshowCancel. The two results differ only through their payloads and the
            // behaviours the factories return for each string.
            notification = new DefaultInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("NOTIFICATION_TYPE_SHOW_CHALLENGER"))
        {
            notification = new ChallengerNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("FOLLOWED"))
        {
            notification = new FollowedNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("GENERIC"))
        {
            notification = new NoneInAppNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("CONTESTS_REWARDED"))
        {
            notification = new ContestRewardNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("pre_scheduled_notification_registration")
                || notificationType.equals("pre_scheduled_notification_playground_game")
                || notificationType.equals("pre_scheduled_notification_pvp_game")
                || notificationType.equals("pre_scheduled_notification_contest_game")
                || notificationType.equals("pre_scheduled_notification_generic"))
        {
            notification = new PreScheduledNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("CHAT_MESSAGE"))
        {
            notification = new ChatReplyNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else if (notificationType.equals("garreVoInvite"))
        {
            notification = new GarreVoInviteNotification(userInfo, displayBehaviour, tapBehaviour);
        }
        else
        {
            // Any type not matched above ends here. InvalidParameterException is unchecked and
            // leaves createNotification, so callers that pass arbitrary server types must catch it
            // or check the type first.
            String exceptionString = Utils.concatThreeDup("Notification type:", notificationType, " is unsupported.");
            throw new InvalidParameterException(exceptionString);
        }
        return notification;
    }
}
