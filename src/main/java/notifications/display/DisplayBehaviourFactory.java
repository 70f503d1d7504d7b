/*
 * Maps a notification type string to the display rule that decides whether its in-app notification
 * is shown. Each call to getDisplayBehaviour compares the type against fixed literals in order and
 * builds a new behaviour instance that holds no fields. Several types share one behaviour class.
 * Any type that matches no literal falls through to the game show rule.
 */
package notifications.display;

import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;

public class DisplayBehaviourFactory {

    /**
     * Matching uses exact, case-sensitive String.equals. A null type throws NullPointerException
     * at the first comparison, so callers must pass a non-null type.
     */
    public IInAppNotificationDisplayBehaviour getDisplayBehaviour(String notificationType) {

        // The three game invite types handled first always display and skip every session and user
        // check.
        if (notificationType.equals("GAMESHOW_JOIN_TEAM")) {
            return new AlwaysDisplayBehaviour();

        } else if (notificationType.equals("HIDDEN_SHOW_JOIN")) {
            return new AlwaysDisplayBehaviour();

        } else if (notificationType.equals("NOTIFICATION_TYPE_SHOW_CHALLENGER")) {
            return new AlwaysDisplayBehaviour();

        } else if (notificationType.equals("JOINED")) {
            return new JoinedDisplayBehaviour();

        } else if (notificationType.equals("ONLINE")) {
            return new OnlineDisplayBehaviour();

        } else if (notificationType.equals("IN_SESSION") ||
                notificationType.equals("GAME_START") ||
                notificationType.equals("IN_PR_SESSION")) {
            return new GameSessionDisplayBehaviour();

        } else if (notificationType.equals("PARTYROOM_BROADCAST")) {
            return new PartyRoomDisplayBehaviour();

        } else if (notificationType.equals("HI") ||
                notificationType.equals("GAME") ||
                notificationType.equals("SESSION_HI")) {
            return new FriendInSessionDisplayBehaviour();

        } else if (notificationType.equals("PARTYROOM_ENGAGEMENT") ||
                notificationType.equals("PARTYROOM_GAME_REENGAGEMENT")) {
            return new BlockedSenderDisplayBehaviour();

        } else if (notificationType.equals("FRIEND_REQUEST_INITIATED")) {
            return new FriendRequestInitiatedDisplayBehaviour();

        } else if (notificationType.equals("FRIEND_REQUEST_ACCEPTED")) {
            return new FriendRequestAcceptedDisplayBehaviour();

        } else if (notificationType.equals("CONTACT_BECAME_FRIEND")) {
            return new ContactBecameFriendDisplayBehaviour();

        } else if (notificationType.equals("UNFRIENDED")) {
            return new UnfriendedDisplayBehaviour();

        } else {
            // This is the default branch. Any unlisted type, including a known one in different
            // case such as "joined", gets GameShowDisplayBehaviour, which only hides notifications
            // during InGameShow.
            return new GameShowDisplayBehaviour();
        }

    }
}
