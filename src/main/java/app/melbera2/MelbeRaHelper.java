package app.melbera2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.draviria.joyride.models.AppParamModel;

import app.melbera.MelbeRaPresenter;
import lib.app.core.banner.ReleaseBannerTab;

/**
 * Shows the release banner when the launchpad opens the tab that the configured trigger names (any
 * tab when no trigger is set). MelbeRaPresenter keeps each banner to one showing.
 */
public final class MelbeRaHelper {

    public void showMelbeRa(AppCompatActivity activity, ReleaseBannerTab tab, Consumer<Boolean> callback) {
        String trigger = AppParamModel.getInstance().getMelbeRaTrigger();
        boolean matches = trigger == null || trigger.isEmpty() || trigger.equalsIgnoreCase(tab.trigger);
        if (matches && activity != null && !activity.isFinishing()) {
            new MelbeRaPresenter(activity).showMelbeRa();
        }
        if (callback != null) {
            callback.accept(matches);
        }
    }
}
