/*
 * Checks whether the power saver blocks a given action and shows a popup that sends the user to a
 * settings screen. isLowPowerModeRestricted reads the saver state only when AppParamModel enables
 * the popup, then asks AppParamModel whether the passed restriction error is disallowed in that
 * mode. showLowPowerModePopup builds its texts from a JSON string in AppParamModel, falls back to
 * a default for each missing field, and shows the popup through the current AppCompatActivity's
 * support FragmentManager.
 */
package k.a.a.lowpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.lowpower.LowPowerModeModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;

import app.core.main.battle.analytics.CommonUtils;
import app.popup.actions.PopupDialogFragment;
import app.domain.PopupType;
import app.support.AppUtils;
import app.text.Formatter;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LowPowerModeUtility {


    public static final LowPowerModeUtility instance = new LowPowerModeUtility();

    /**
     * Returns true only when the popup flag is on, the device runs Lollipop or later, a current
     * activity exists, power save mode is on and lowPowerModeNotAllowedFor accepts the error. Any
     * other case, including an exception while reading the power state, yields false.
     */
    public static final boolean isLowPowerModeRestricted(String restrictionError) {
        boolean shouldShowLowPowerModePopUp = AppParamModel.getInstance().shouldShowLowPowerModePopUp();
        boolean isLowPowerModeActivated = false, restrictionStatus = false;
        if(shouldShowLowPowerModePopUp) {
            try {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Activity activity = AppUtils.getCurrentActivity();
                    // Without a current activity there is no power service, and the mode counts as
                    // off.
                    Object powerService = activity != null ? activity.getSystemService(Context.POWER_SERVICE)
                                                           : null;
                    if(powerService instanceof PowerManager) {
                        isLowPowerModeActivated = ((PowerManager) powerService).isPowerSaveMode();
                    }
                }
            } catch(Exception exception) {
                // The exception is logged, and the mode counts as not active.
                Utils.logExceptionWith(exception, Utils.newBuilderString("checkLowPowerMode with error "), 4,
                        "LowPowerModeUtility");
            }
        }
        if(isLowPowerModeActivated) {
            //If Low Power Mode is Active check if the current restrictionError is not allowed
            // in Low Power Mode
            restrictionStatus = AppParamModel.getInstance().lowPowerModeNotAllowedFor(
                    restrictionError);
        }
        return restrictionStatus;
    }

    public static final void showLowPowerModePopup() {
        Activity activity = AppUtils.getCurrentActivity();
        // Only an AppCompatActivity provides the support FragmentManager used here; any other
        // activity, or none, shows nothing.
        AppCompatActivity compatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if(compatActivity != null){
            String popString = AppParamModel.getInstance().lowPowerModePopupStrings();
            // Kotlin's Intrinsics check throws at once if the parameter string is null.
            Intrinsics.checkExpressionValueIsNotNull((Object)popString, "AppParamModel.getInstanc\u2026owPowerModePopupStrings()");
            LowPowerModeModel lowPowerModel = CommonUtils.parseJsonToClass(popString, LowPowerModeModel.class);
            String title;

            // Each text falls back on its own, so JSON holding only a title keeps that title and
            // gets the default subtitle and button label; a null parse result gives all defaults.
            if(lowPowerModel == null || (title = lowPowerModel.getTitle())
                    == null)
                title  = "Oops!";
            String popTitle = title;
            String subTitle;

            if(lowPowerModel == null || (subTitle = lowPowerModel.getSubTitle()) == null)
                subTitle = "Turn off the Low Power Mode to play!";
            String popSubTitle = subTitle;
            String cta;

            if(lowPowerModel == null || (cta = lowPowerModel.getCTA()) == null)
                cta = "Go to Settings";
            String popCTABtn = cta;
            String ctaUrl;

            // The CTA url is passed to the Intent as its action, so the default opens the system
            // battery saver settings screen; an empty url (the built-in popup JSON's) too.
            if(lowPowerModel == null || (ctaUrl = lowPowerModel.getCTAurl()) == null || ctaUrl.isEmpty())
                ctaUrl = Settings.ACTION_BATTERY_SAVER_SETTINGS;
            String settingsUrl = ctaUrl;
            final JRDialogDataModel dataModel = new JRDialogDataModel();
            final PopupDialogFragment dialog = PopupDialogFragment.Companion.newInstance(dataModel);
            dataModel.setTitle(popTitle);
            dataModel.setSubtitle(popSubTitle);
            dataModel.setTitleSeparatorVisible(true);
            // Only the outside close button is shown; the inner cancel button is hidden.
            dataModel.setOutsideCancelButtonVisible(true);
            dataModel.setCancelButtonVisible(false);
            JRPopupActionItem actionItem = new JRPopupActionItem();
            ArrayList<JRPopupActionItem> actionItems = new ArrayList<>();
            actionItem.setActionButtonText(popCTABtn);
            actionItem.setIdentifier(Formatter.format(PopupType.LowPowerModeDeactivationPopup.getIdentifierPrefix(), "_primary_button"));
            actionItem.setActionButtonColor(R.color.lp_blue_color);
            // On tap, the settings screen is started from the activity that is current at that
            // moment; a failed start is logged, and the popup is dismissed in either case.
            actionItem.setJrAction(new JRAction() {
                @Override
                public final void apply() {
                    try {
                        Activity activity = AppUtils.getCurrentActivity();
                        if(activity != null)
                            activity.startActivity(new Intent(settingsUrl));
                    }catch (Exception exception){
                        Utils.logExceptionWith(exception, Utils.newBuilderString("onSettingsButtonTapped with error "), 4,
                                "LowPowerModeUtility");
                    }
                    dialog.dismissIfShowing();
                }
            });
            actionItems.add(actionItem);
            dataModel.setActionList(actionItems);
            // Touches outside the popup do not close it, so only the action button or the outside
            // close button closes it.
            dialog.cancelOnTouchOutside = false;
            FragmentManager manager = compatActivity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull((Object)manager, "activity.supportFragmentManager");
            dialog.showDialog(manager, PopupType.LowPowerModeDeactivationPopup, null);
        }
    }
}
