/*
 * Chooses the tap handler for a notification type. Five game invite types join a game show, two
 * launchpad types route by collapse id, FRIEND_REQUEST_INITIATED accepts the request, and every
 * other type posts a click event.
 */
package notifications.tap;

import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

public class TapBehaviourFactory {

    /**
     * A new handler is built on each call. Matching uses case-sensitive String.equals, so a null
     * type throws NullPointerException, and "gameshowStart" matches only in that exact lower camel
     * case.
     */
    public INotificationTapBehaviour getTapBehaviour(String notificationType) {
        //in game invite notifications
        if (notificationType.equals("GAMESHOW_JOIN_TEAM") || notificationType.equals("HIDDEN_SHOW_JOIN") ||
                notificationType.equals("SHOW_JOIN") || notificationType.equals("CHALLENGER_SHOW_JOIN") ||
                notificationType.equals("CHALLENGER_INFLUENCER_SHOW_JOIN")){
            return new GameInviteTapBehaviour();
        }

        //launchpad notifications
        else if (notificationType.equals("HIDDEN_ONLINE") || notificationType.equals("gameshowStart")){
            return new CollapseIdTapBehaviour();
        }

        //friend center notifications & other in-app notification tap behaviour
        else if (notificationType.equals("FRIEND_REQUEST_INITIATED")){
            return new ProfileTapBehaviour();
        }
        else {
            return new PostEventTapBehaviour();
        }
    }
}
