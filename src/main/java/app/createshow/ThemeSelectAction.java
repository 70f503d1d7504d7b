/*
 * Popup action for confirming a theme in the create-show flow. It is built with the step, game
 * type, option and extra analytics parameters it will report. Applying it reads the controller's
 * selected theme, and nothing happens when there is none.
 */
package app.createshow;

import androidx.fragment.app.DialogFragment;

import app.domain.GameType;
import k.a.a.lowpower.LowPowerModeUtility;

import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import java.util.Map;

public final class ThemeSelectAction implements JRAction {
    public final CreateShowConfigOption option;
    public final CreateShowFlowController owner;
    public final Map<String, String> extras;
    public final GameType gameType;
    public final GameWiseCreateShowStepModel step;

    public ThemeSelectAction(CreateShowFlowController createShowFlowController, GameWiseCreateShowStepModel gameWiseCreateShowStepModel, GameType gameType, CreateShowConfigOption createShowConfigOption, Map<String, String> map) {
        this.owner = createShowFlowController;
        this.step = gameWiseCreateShowStepModel;
        this.gameType = gameType;
        this.option = createShowConfigOption;
        this.extras = map;
    }

    @Override
    public final void apply() {
        ThemeInfoModel selectedTheme = this.owner.selectedTheme;
        if (selectedTheme != null) {
            // Low power mode can block a theme by name. In that case the low power popup is shown
            // instead, no click is tracked and the dialog stays open.
            if (LowPowerModeUtility.isLowPowerModeRestricted(selectedTheme.getName())) {
                LowPowerModeUtility.showLowPowerModePopup();
                return;
            }
            // Tracks the click first, then passes the theme to the listener, and finally dismisses
            // the popup dialog, which must already be set on the controller.
            this.owner.trackThemeClick(this.step, selectedTheme.getName(), this.gameType, this.option, this.extras);
            this.owner.themeListener.invoke(selectedTheme);
            DialogFragment popupDialog = this.owner.popupDialog;
            popupDialog.dismiss();
        }
    }
}
