/*
 * Holds the state of the theme step in the show-creation flow: the activity, the popup dialog, the
 * chosen theme, and the callbacks for theme choice and dismissal. Other classes in this package
 * read and write its public fields directly, such as the selected theme and the popup dialog.
 * trackThemeClick builds the analytics map for a theme click and posts it as a generic click
 * action on the default EventBus.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;

import app.domain.GameType;
import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CreateShowFlowController {
    public PopupDialogFragment popupDialog;
    public final Runnable dismissRunnable;
    public ThemeInfoModel selectedTheme;
    public final Function1<ThemeInfoModel, Unit> themeListener;
    /**
     * Weak reference, so the controller does not keep the activity alive after the activity is
     * destroyed.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public final String triggerSource;

    public CreateShowFlowController(AppCompatActivity appCompatActivity, String triggerSource, Function1<? super ThemeInfoModel, Unit> themeListener, Runnable dismissRunnable) {
        this.triggerSource = triggerSource;
        this.themeListener = (Function1<ThemeInfoModel, Unit>) themeListener;
        this.dismissRunnable = dismissRunnable;
        this.activityRef = new WeakReference<>(appCompatActivity);
    }

    /**
     * Posts a generic click event. gameType and extraParams must be non-null.
     */
    public final void trackThemeClick(GameWiseCreateShowStepModel gameWiseCreateShowStepModel, String themeName, GameType gameType, CreateShowConfigOption createShowConfigOption, Map<String, String> extraParams) {
        boolean isMarathon;
        HashMap hashMap = new HashMap();
        AppManager appManager = AppManager.instance;
        CreateShowFlow createShowSession = appManager.getPresenceDataHelper().createShowSession;
        boolean isThemeDescriptionRound = true;
        // Marathon mode comes from the shared create-show session. It is true only when a session
        // exists and forces a new show.
        if (createShowSession == null || !createShowSession.forceNewShow) {
            isMarathon = false;
        } else {
            isMarathon = true;
        }
        hashMap.put("viewName", "create_show_theme_popup");
        CreateShowFlow createShowSession2 = appManager.getPresenceDataHelper().createShowSession;
        if (createShowSession2 == null || !createShowSession2.isThemeDescriptionRound(gameWiseCreateShowStepModel)) {
            isThemeDescriptionRound = false;
        }
        // The button label follows the step: "Continue" when the session reports a theme
        // description round for it, otherwise "Start Show". Having no session also gives "Start
        // Show".
        hashMap.put("buttonName", isThemeDescriptionRound ? "Continue" : "Start Show");
        hashMap.put("clickDetailsOne", this.triggerSource);
        String readableGameName = gameType.getReadableGameName();
        hashMap.put("clickDetailsSeven", readableGameName);
        // The empty string is used when the theme name is null and when the option or its
        // identifier is absent, so both of these keys are always put.
        String configIdentifier = "";
        if (themeName == null) {
            themeName = configIdentifier;
        }
        hashMap.put("clickDetailsEight", themeName);
        if (createShowConfigOption != null) {
            String identifier = createShowConfigOption.getIdentifier();
            if (identifier != null) {
                configIdentifier = identifier;
            }
        }
        hashMap.put("clickDetailsNine", configIdentifier);
        hashMap.put("clickDetailsTen", isMarathon ? "marathon" : "new show");
        // Extra parameters go in last, so any key they share with the fixed entries overrides that
        // entry.
        hashMap.putAll(extraParams);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, EventBus.getDefault());
    }
}
