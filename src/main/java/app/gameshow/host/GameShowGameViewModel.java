package app.gameshow.host;

import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.chat.viewmodel.GameBaseModel;
import app.gameshow.launchpad.GameShowFragment;

public class GameShowGameViewModel extends GameBaseModel {
    public GameShowGameViewModel(LaunchPadActivity launchPadActivity, GameShowFragment fragment, Object group) {
        super(launchPadActivity, fragment);
    }
}
