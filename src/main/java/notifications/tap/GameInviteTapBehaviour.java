/*
 * Tap handler that joins a game show from an invite. It takes the game id from the top-level
 * game_id key, or from game_id inside an extraData map when the top-level key is missing, and the
 * inviting user's id from fromUserId.
 */
package notifications.tap;

import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;

import java.util.Map;

import app.launchpad.LaunchPadModel;

public class GameInviteTapBehaviour implements INotificationTapBehaviour {
    @Override
    public void handleTap(Map<String, Object> notificationMap) {

        String gameId = (String) notificationMap.get("game_id");

        // fall back to the game id inside extraData
        if (gameId == null){
            // extraData is consulted only when it is a Map; otherwise gameId stays null and is
            // passed on as null.
            if (notificationMap.get("extraData") != null && notificationMap.get("extraData") instanceof Map){
                Map extraData =  (Map)notificationMap.get("extraData");
                gameId = (String) extraData.get("game_id");

            }
        }
        String friendUserId = null;
        if (notificationMap.get("fromUserId") != null) {
            // String concatenation converts any fromUserId type, so a Long 42 becomes "42". When
            // the key is absent, friendUserId stays null.
            friendUserId = notificationMap.get("fromUserId") + "";
        }
        {
            LaunchPadModel.getInstance().joinAvailableGameShow(gameId,friendUserId,false);

        }

    }
}
