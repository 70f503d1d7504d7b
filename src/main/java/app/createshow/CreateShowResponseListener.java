/*
 * Receives the result of a create-show request for a CreateShowFlow and updates the flow and the
 * stored preferences. On success it hands the show to the flow, updates the loot drop index and
 * the global show counter, saves or removes the selected theme and configuration, and resets the
 * flow. On failure it passes false to the result callback on the main thread and marks the flow
 * ready to start again. It then shows a server error popup unless the status is 406, and clears
 * the selections and the step stack.
 */
package app.createshow;

import androidx.core.util.Consumer;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.network.request.ResponseException;
import app.support.PreferenceStore;

import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.gameshow.common.LootDropUserConfiguration;
import com.draviria.joyride.network.interfaces.IResponseListener;

public final class CreateShowResponseListener implements IResponseListener {
    /**
     * When true, a successful create also schedules the next loot drop index.
     */
    public final boolean autoSelect;
    public final CreateShowFlow owner;

    public CreateShowResponseListener(CreateShowFlow createShowFlow, boolean autoSelect) {
        this.owner = createShowFlow;
        this.autoSelect = autoSelect;
    }

    @Override
    public void success(Object response) {
        GameShowInfo gameShowInfo = (GameShowInfo) response;
        this.owner.onShowCreated(gameShowInfo);
        if (this.autoSelect) {
            AppParamModel instance = AppParamModel.getInstance();
            LootDropUserConfiguration lootConfiguration = instance.getLootConfiguration();
            int next = lootConfiguration.getRandomnessConfig().getNext();
            // The next loot drop index is the current global count plus the configured random
            // step. For example, a stored count of 4 and a next of 3 store 7. A missing count
            // defaults to 1 here but to 0 in the increment below.
            long longValue = Long.parseLong(PreferenceStore.getString("GLOBAL_OVERALL_CREATE_SHOW_COUNT", "1"));
            PreferenceStore.putStringAndSync("CREATE_SHOW_NEXT_LOOT_DROP_INDEX", String.valueOf(longValue + ((long) next)), true);
        }
        if (this.owner.forceNewShow) {
            PreferenceStore.putBoolean("is_show_marathon_mode_" + gameShowInfo.getGameShowId(), true);
        }
        // The global create count is incremented after the loot index is computed, so that index
        // uses the count from before this show. A missing value counts as 0, which gives 1.
        PreferenceStore.putStringAndSync("GLOBAL_OVERALL_CREATE_SHOW_COUNT", String.valueOf(Long.parseLong(PreferenceStore.getString("GLOBAL_OVERALL_CREATE_SHOW_COUNT", "0")) + 1L), true);
        ThemeInfoModel selectedTheme = this.owner.selectedTheme;
        if (selectedTheme != null) {
            // Saving or removing keeps the stored theme in step with this show, so a theme from an
            // earlier show is not left behind.
            PreferenceStore.putObject("show_selected_theme_info", selectedTheme);
        } else {
            PreferenceStore.remove("show_selected_theme_info");
        }
        CreateShowConfigOption selectedConfig = this.owner.selectedConfig;
        if (selectedConfig != null) {
            PreferenceStore.putObject("show_configurable_model_new", selectedConfig);
            this.owner.recordCreateShowCount(this.owner.selectedConfig);
        } else {
            PreferenceStore.remove("show_configurable_model_new");
        }
        // Reset runs last because the steps above read fields from the flow before it is cleared.
        this.owner.reset();
    }

    @Override
    public void failure(Throwable throwable, String error) {
        // Every failure is handled. The status code is read only from a ResponseException.
        {
            MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
            // Posted to the main-thread handler. The flow's callback field is read when the
            // runnable runs, not at posting time.
            mainExecutor.handler.post(new Runnable() {
                @Override
                public final void run() {
                    Consumer<Boolean> loadingListener = CreateShowResponseListener.this.owner.resultCallback;
                    if (loadingListener != null) {
                        loadingListener.accept(false);
                    }
                }
            });
            // Failures that are not a ResponseException get status 0, so they also get the error
            // popup.
            int statusCode = throwable instanceof ResponseException ? ((ResponseException) throwable).statusCode : 0;
            CreateShowFlow createShowFlow = this.owner;
            createShowFlow.readyToStart = true;
            if (statusCode != 406) {
                createShowFlow.showServerErrorPopup();
                String message = "create Show failure info:" + error + ", error: " + throwable;
            }
            CreateShowFlow createShowFlow2 = this.owner;
            createShowFlow2.forceNewShow = false;
            createShowFlow2.selectedTheme = null;
            createShowFlow2.selectedConfig = null;
            createShowFlow2.selectedGameType = null;
            createShowFlow2.stepStack.clear();
        }
    }
}
