/*
 * Invite notification that is always displayable and labelled Join. Tapping it looks up the game
 * named in the payload's gameName entry and starts a private game in the payload's roomId room
 * from the current activity. The tap acts only when the game helper returns a game for that name
 * and a current activity exists; otherwise it has no effect.
 */
package app.notification.types;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.notifications.Refactored.inAppNotificationDisplayBehaviours.IInAppNotificationDisplayBehaviour;
import com.draviria.joyride.notifications.Refactored.tapBehaviours.INotificationTapBehaviour;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.Map;

import app.battle.join.BattleJoinViewModel;
import app.battle.join.GameEntryPoint;

public class GarreVoInviteNotification extends BaseInAppNotification {

    @Override
    public boolean isDisplayable() {
        return true;
    }

    public GarreVoInviteNotification(Map<String, Object> userInfo, IInAppNotificationDisplayBehaviour inAppNotificationDisplayBehaviour, INotificationTapBehaviour notificationTapBehaviour) {
        super(userInfo, inAppNotificationDisplayBehaviour, notificationTapBehaviour);
    }

    @Override
    public void handleTapAndTrack() {
        String roomId = (String) payload.get("roomId");
        String gameName =  (String) payload.get("gameName");
        // A gameName the helper does not resolve gives null, and the tap then does nothing.
        PlaygroundGame gameModel = AppManager.instance.getGameHelper().getGarreVo(gameName);
        if(gameModel != null) {
            BattleJoinViewModel battleJoinViewModel = new BattleJoinViewModel();
            // The current activity comes from the application object and is cast to
            // AppCompatActivity, so a current activity of another type would throw
            // ClassCastException here.
            AppCompatActivity activity = (AppCompatActivity) ((JoyrideApplication) JoyrideApplication.instance.getApplicationContext()).getCurrentActivity();
            if(activity != null) {
                // Mode and entry point are always PRIVATE_GAME; only the game and the room id
                // change with the payload.
                battleJoinViewModel.startBattle(activity, gameModel, GameMode.PRIVATE_GAME, GameEntryPoint.PRIVATE_GAME, roomId);
            }
        }
    }

    @Override
    public String getTypeName() {
        return "Join";
    }
}
