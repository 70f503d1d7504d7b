/*
 * Guards production builds against an enabled ADB setting by showing a blocking popup, and shares
 * one handler object. Callers reach it through companion.getInstance(), which reads instanceLazy.
 * On first access that Lazy runs InstanceFactory, which returns the object InstanceHolder already
 * built, so the companion path and the holder path give the same handler. checkAdbAndForceClose
 * builds its popup builder once and keeps it in forceClosePopup, so later checks reuse that
 * builder instead of making new dialogs.
 */
package app.alerts;

import android.content.Context;
import android.provider.Settings;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.AppParamModel;

import app.device.AppEnvironment;
import app.domain.PopupType;
import app.engage.core.LazyFactory;
import app.popup.SkippableAlertDialog;

import kotlin.Lazy;

public final class AppSecurityHandler {

    /**
     * Null until the first check that finds ADB enabled. After that it holds the builder for the
     * life of the handler, because nothing shown resets it.
     */
    public SkippableAlertDialog.Builder forceClosePopup;

    /**
     * Resolved on the first getValue() call by running InstanceFactory.invoke().
     */
    public static final Lazy instanceLazy = LazyFactory.lazy(InstanceFactory.INSTANCE);
    public static final Companion companion = new Companion();

    public static final class InstanceHolder {
        public static final InstanceHolder holder = new InstanceHolder();
        public static final AppSecurityHandler instance = new AppSecurityHandler();

        public final AppSecurityHandler getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final AppSecurityHandler getInstance() {
            Lazy lazy = AppSecurityHandler.instanceLazy;
            return (AppSecurityHandler) lazy.getValue();
        }
    }

    // When ADB is enabled outside non-production builds, shows a popup whose button kills the process.
    public final boolean checkAdbAndForceClose() {
        // Non-production builds skip every other step and fall through to return false.
        if (!AppEnvironment.instance.isNonProduction()) {
            AppParamModel params = AppParamModel.getInstance();
            if (params.isCheckForAdb()) {
                Context appContext = JoyrideApplication.instance;
                // A missing setting reads as 0, so only an explicit value of 1 counts as enabled.
                if (Settings.Secure.getInt(appContext.getContentResolver(), "adb_enabled", 0) == 1) {
                    SkippableAlertDialog.Builder popup;
                    // Title, text and button label all come from AppParamModel. Setting cancelable
                    // to false leaves the primary button, which ends the process, as the only way
                    // out.
                    if (this.forceClosePopup == null) {
                        PopupType popupType = PopupType.SecurityForceClose;
                        AppParamModel popupParams = AppParamModel.getInstance();
                        String title = popupParams.getSecurityForceClosePopupTitle();
                        popupParams = AppParamModel.getInstance();
                        String text = popupParams.getSecurityForceClosePopupText();
                        popup = new SkippableAlertDialog.Builder(popupType, title, text);
                        popupParams = AppParamModel.getInstance();
                        popup.primaryButtonText = popupParams.getSecurityForceClosePopupCTA();
                        popup.cancelable = false;
                        popup = popup.setPrimaryAction(ProcessKillListener.INSTANCE);
                        this.forceClosePopup = popup;
                    }

                    popup = this.forceClosePopup;
                    // The isShowing check stops a repeated call from showing a second copy while
                    // the popup is already on screen.
                    if (popup != null && !popup.isShowing()) {
                        popup.showAsync();
                    }

                    // Returns true whenever ADB is detected, whether this call showed the popup or
                    // found it already showing.
                    return true;
                }
            }
        }

        // Reached when the build is non-production, when the ADB check is turned off in params, or
        // when ADB is off.
        return false;
    }

}
