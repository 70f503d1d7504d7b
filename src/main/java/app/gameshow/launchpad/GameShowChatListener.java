/*
 * Passes chat view callbacks to the game show screen. Opening or closing chat resizes whichever
 * overlay is present. Sent messages go to the controller once the show has started, and the mute
 * option is decided per user.
 */
package app.gameshow.launchpad;

import com.draviria.joyride.game.gameshow.chat.ChatView;
import com.draviria.joyride.game.gameshow.common.model.ItemMessage;
import com.draviria.joyride.models.AppParamModel;

public class GameShowChatListener implements ChatView.ChatListener {

    public final GameShowFragment gameScreen;

    public GameShowChatListener(GameShowFragment gameShowFragment) {
        gameScreen = gameShowFragment;
    }

    @Override
    public void onChatVisibilityChanged(boolean isOpen) {
        // The screen's waiting flag follows chat visibility.
        gameScreen.waiting = isOpen;
        // The bonus overlay takes precedence; the pre-game countdown layout is updated only when
        // no bonus overlay exists.
        if (gameScreen.bonusOverlay != null) {
            gameScreen.bonusOverlay.updateChatVisibility(isOpen);
        } else if (gameScreen.countDownController != null) {
            gameScreen.countDownController.updatePreGameLayout(isOpen);
        }

        if (isOpen) {
            gameScreen.bonusPopupController.hidePopup();
        }
    }

    @Override
    public void onMessageSent(ItemMessage message) {
        // Messages sent before the show starts are dropped, not queued.
        if (gameScreen.hasStarted) {
            gameScreen.gameShowController.postItemMessage(message);
        }
    }

    @Override
    public void onMuteToggled(long user_id, String name) {
        gameScreen.gameShowController.notifyMuteToggled(user_id, name);
    }

    @Override
    public boolean shouldShowMuteUserOption(long userId) {
        // All three conditions must hold, so the option is hidden whenever the bottom bar reports
        // its own mute option for that user.
        return gameScreen.gameShowController.isReady().isPlayerMe() && AppParamModel.getInstance().getMuteChatOptionForBroadcaster() && !gameScreen.bottomBar.shouldShowMuteOption(userId);
    }
}
