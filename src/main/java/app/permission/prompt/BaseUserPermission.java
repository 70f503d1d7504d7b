/*
 * Implements a state-driven flow that prompts for one runtime permission and reports the outcome
 * over EventBus. checkAndProceed reads the current PermissionState and picks the next one.
 * setState stores it and runs that state's side effect: showing the pre-ask, blocking or
 * non-blocking popup, starting the system request, opening app settings, or posting
 * PermissionCheckDone or PermissionDenied. Popup click handlers feed back into setState, so one
 * call can chain through several states. Subclasses supply the key, the popup texts and the real
 * system request and result handling; all popups share one dialog instance, and shows and clicks
 * are logged as generic analytics actions.
 */
package app.permission.prompt;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.utils.permissions.interfaces.IUserPermission;
import com.draviria.joyride.utils.permissions.interfaces.IUserPermissionProtocol;

import java.util.HashMap;
import java.util.Map;

import app.domain.PopupType;
import app.adjust.request.Notification.PermissionCheckDone;
import app.adjust.request.Notification.PermissionDenied;
import app.adjust.request.Notification.UserPermissionAsked;
import app.permission.PermissionState;
import app.permission.PermissionType;
import app.popup.alert.SkippableAlertDialogBuilder;
import app.support.AppUtils;
import app.util.Utils;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseUserPermission implements IUserPermission {

    /**
     * Raw map that is read only for its "trigger_source" entry, which tags popups and analytics.
     * It is set through setExtraInfo.
     */
    public Map extraInfo;

    /**
     * Callback that subclasses notify when they start the system request. It must be non-null
     * before the system-popup path runs.
     */
    public IUserPermissionProtocol protocol;
    public PermissionState permissionState;
    public PermissionType permissionKind;
    public Map<String, BaseSpanAttr> spanAttributes;
    //pre-ask popup
    public String title, description, positiveLabel, negativeLabel;
    public Integer preAskIcon;
    /**
     * Defaults to false, so no pre-ask popup appears until a caller turns it on.
     */
    public boolean preAskEnabled;
    public PopupType preAskType = PopupType.PreAsk;
    //blocking popup
    public String blockingTitle, blockingMessage, blockingPositiveLabel, blockingNegativeLabel;
    public Integer blockingIcon;
    public PopupType blockingType = PopupType.BlockNagging;
    //non blocking popup
    public String nonBlockingTitle, nonBlockingMessage, nonBlockingPositiveLabel, nonBlockingNegativeLabel;
    public Integer nonBlockingIcon;
    public PopupType nonBlockingType = PopupType.NonBlockNagging;
    /**
     * Single dialog reused by every popup kind. It is created by whichever popup shows first, its
     * fields are overwritten on each show, and it is dropped once the permission is granted.
     */
    public SkippableAlertDialogBuilder dialog;

    public BaseUserPermission() {
        this.permissionState = PermissionState.PermissionNeverAsked;
        // This runs the subclass override from inside the constructor, so overrides execute before
        // the subclass's own constructor body and field initializers. The field defaults declared
        // above are already in place and may be replaced.
        initPermissionState();
    }

    public void initPermissionState() {

    }

    public abstract String getPermissionKey();

    public boolean allowsNonBlocking() {
        return true;
    }

    public boolean isBlockingCustomPopup() {
        return false;
    }

    /**
     * The state is stored before its side effect, so handlers that call setState again or read
     * permissionState see the new value. States with no case, such as PermissionNeverAsked, are
     * stored with no action.
     */
    public void setState(PermissionState state) {
        permissionState = state;
        switch (permissionState) {
            case PermissionPreAskPopupShown: {
                this.showPreAskPopup();
                break;
            }
            case PermissionUserSkippedAsking: {
                this.postPermissionEvent();
                break;
            }
            case PermissionSystemPopupShown: {
                this.trackSystemPopupShown();
                break;
            }
            case PermissionSystemPopupDenied: {
                // A denial posts PermissionDenied only for blocking permissions. Otherwise it ends
                // the flow with PermissionCheckDone, just like a skip.
                if (isBlockingCustomPopup()) {
                    EventBus.getDefault().post(new PermissionDenied());
                } else {
                    this.postPermissionEvent();
                }
                break;
            }
            case PermissionBlockingCustomPopupShown: {
                this.showBlockingPopup();
                break;
            }
            case PermissionBlockingCustomPopupOkClicked: {
                this.openAppSettings();
                break;
            }
            case PermissionNonBlockingCustomPopupShown: {
                this.showNonBlockingPopup();
                break;
            }
            case PermissionNonBlockingCustomPopupSkipped: {
                // A blocking permission does not finish on skip. No event is posted, and the flow
                // resumes on the next checkAndProceed.
                if (isBlockingCustomPopup()) {
                    break;
                }
                this.postPermissionEvent();
                break;
            }
            case PermissionNonBlockingCustomPopupOkClicked: {
                this.openAppSettings();
                break;
            }
            case PermissionGranted: {
                // Dropping the dialog means any later popup builds a fresh one.
                this.dialog = null;
                this.postPermissionEvent();
                break;
            }
            default: {
                break;
            }
        }
    }

    public String getTriggerSource() {
        // Returns "default" when there is no extra info map or it has no trigger source. The
        // stored value is cast to String.
        if (this.extraInfo != null && this.extraInfo.get("trigger_source") != null) {
            return (String) this.extraInfo.get("trigger_source");
        }
        return "default";
    }

    public void configureForKey(String permissionKey) {

    }

    @Override
    public boolean checkAndProceed() {
        // Returns true only when already granted, and PermissionCheckDone is still posted so
        // listeners see one completion path. Every other path returns false, and the outcome
        // arrives later as an event.
        if (permissionState == PermissionState.PermissionGranted) {
            this.postPermissionEvent();
            return true;
        }
        switch (permissionState) {
            case PermissionNeverAsked: {
                if (isPreAskEnabled()) {
                    setState(PermissionState.PermissionPreAskPopupShown);
                } else {
                    setState(PermissionState.PermissionSystemPopupShown);
                }
                break;
            }
            case PermissionUserSkippedAsking: {
                if (isPreAskEnabled()) {
                    setState(PermissionState.PermissionPreAskPopupShown);
                } else {
                    setState(PermissionState.PermissionSystemPopupShown);
                }
                break;
            }
            case PermissionSystemPopupShown: {
                this.trackSystemPopupShown();
                break;
            }
            // Example with the default overrides: a non-blocking permission with pre-ask off goes
            // to the non-blocking popup. If allowsNonBlocking returned false, it would go straight
            // to app settings.
            case PermissionSystemPopupDenied: {
                if (isBlockingCustomPopup()) {
                    setState(PermissionState.PermissionBlockingCustomPopupShown);
                } else if (isPreAskEnabled()) {
                    setState(PermissionState.PermissionPreAskPopupShown);
                } else if (allowsNonBlocking()) {
                    setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                } else {
                    setState(PermissionState.PermissionNonBlockingCustomPopupOkClicked);
                }
                break;
            }
            case PermissionBlockingCustomPopupShown: {
                this.showBlockingPopup();
                break;
            }
            // An OK-clicked state here means settings were opened and the grant is still missing,
            // so the matching popup is shown again. A skipped non-blocking popup is re-shown the
            // same way.
            case PermissionBlockingCustomPopupOkClicked: {
                setState(PermissionState.PermissionBlockingCustomPopupShown);
                break;
            }
            case PermissionNonBlockingCustomPopupShown: {
                this.showNonBlockingPopup();
                break;
            }
            case PermissionNonBlockingCustomPopupOkClicked: {
                setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                break;
            }
            case PermissionNonBlockingCustomPopupSkipped: {
                setState(PermissionState.PermissionNonBlockingCustomPopupShown);
                break;
            }
            default: {
                break;
            }
        }
        return false;
    }

    public boolean isPreAskEnabled() {
        return this.preAskEnabled;
    }

    /**
     * Request code 103 is passed to startActivityForResult. The dialog is dismissed after settings
     * are launched, so it is gone when the user comes back.
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", JoyrideApplication.instance.getPackageName(), null);
        intent.setData(uri);
        ActivityCompat.startActivityForResult(AppUtils.getCurrentActivity(), intent, 103, null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Nothing happens while the shared dialog is already showing, so repeated calls do not stack
     * popups. The primary button moves to the OK-clicked state, which opens settings; the
     * secondary button only logs the click and leaves the state unchanged.
     */
    public final void showBlockingPopup() {
        if (this.dialog == null) {
            this.dialog = new SkippableAlertDialogBuilder(this.blockingType, this.blockingTitle, this.blockingMessage);
        }
        if (!dialog.isShowing()) {
            dialog.title = blockingTitle;
            dialog.subtitle = blockingMessage;
            dialog.setPopupInfo(blockingType, getPermissionKey());
            dialog.primaryActionText = blockingPositiveLabel;
            dialog.secondaryActionText = blockingNegativeLabel;
            dialog.gif = blockingIcon;
            Map<String, String> extras = new HashMap<>();
            extras.put("extra_info_3", getTriggerSource());
            SkippableAlertDialogBuilder builder = dialog.putExtras(extras);
            builder.setPrimaryAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick(prefixedName("BLOCKING_NAGGING_POPUP"), blockingPositiveLabel);
                    setState(PermissionState.PermissionBlockingCustomPopupOkClicked);
                }
            }, false);
            builder.secondaryActionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick(prefixedName("BLOCKING_NAGGING_POPUP"), blockingNegativeLabel);
                }
            };
            builder.showAsync();
        }
    }

    @Override
    public boolean isGranted() {
        if (this.permissionState == PermissionState.PermissionGranted) {
            return true;
        }
        return false;
    }

    /**
     * Works like the blocking popup, except that the secondary button moves to the skipped state,
     * which posts PermissionCheckDone for non-blocking permissions.
     */
    public final void showNonBlockingPopup() {
        if (this.dialog == null) {
            dialog = new SkippableAlertDialogBuilder(this.nonBlockingType, this.nonBlockingTitle, this.nonBlockingMessage);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.title = nonBlockingTitle;
        dialog.subtitle = nonBlockingMessage;
        dialog.primaryActionText = nonBlockingPositiveLabel;
        dialog.secondaryActionText = nonBlockingNegativeLabel;
        dialog.setPopupInfo(nonBlockingType, getPermissionKey());
        dialog.gif = nonBlockingIcon;
        Map<String, String> extras = new HashMap<>();
        extras.put("extra_info_3", getTriggerSource());
        SkippableAlertDialogBuilder builder = dialog.putExtras(extras);
        builder.setPrimaryAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick(prefixedName("NON_BLOCKING_NAGGING_POPUP"), nonBlockingPositiveLabel);
                setState(PermissionState.PermissionNonBlockingCustomPopupOkClicked);
            }
        }, false);
        builder.secondaryActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick(prefixedName("NON_BLOCKING_NAGGING_POPUP"), nonBlockingNegativeLabel);
                setState(PermissionState.PermissionNonBlockingCustomPopupSkipped);
            }
        };
        builder.showAsync();
    }

    public void showPreAskPopup() {
        if (this.dialog == null) {
            dialog = new SkippableAlertDialogBuilder(this.preAskType, this.title, this.description);
        }
        if (!dialog.isShowing()) {
            // Subclass texts are chosen for the trigger source before they are copied into the
            // dialog. The dialog constructor above used the earlier values, but the assignments
            // below replace them.
            configureForKey(getTriggerSource());

            dialog.title = title;
            dialog.subtitle = description;
            dialog.setPopupInfo(preAskType, getPermissionKey());
            dialog.primaryActionText = positiveLabel;
            dialog.secondaryActionText = negativeLabel;
            dialog.gif = preAskIcon;
            dialog.spanAttributes = spanAttributes;
            Map<String, String> extras = new HashMap<>();
            extras.put("extra_info_3", getTriggerSource());
            SkippableAlertDialogBuilder builder = dialog.putExtras(extras);
            builder.primaryActionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick(prefixedName("PRE_ASK_POPUP"), positiveLabel);
                    setState(PermissionState.PermissionSystemPopupShown);
                }
            };
            // Accepting dismisses the dialog and moves to the system-popup state, which starts the
            // real request. Declining moves to skipped.
            builder.dismissOnPrimaryAction = true;
            builder.secondaryActionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackClick(prefixedName("PRE_ASK_POPUP"), negativeLabel);
                    setState(PermissionState.PermissionUserSkippedAsking);
                }
            };
            builder.showAsync();
            // UserPermissionAsked is posted once per displayed pre-ask, after the show is
            // scheduled.
            EventBus.getDefault().post(new UserPermissionAsked(null));
        }
    }

    public void trackSystemPopupShown() {
        // Logged as a generic popup. For the key "audio_user_permission", popupName becomes
        // "audio_user_permission_SYSTEM_POPUP".
        Map details = Utils.newHashMapTwo("popupType", "permission_popup");
        details.put("popupName", this.getPermissionKey() + "_SYSTEM_POPUP");
        details.put("extraInfo", "");
        details.put("extra_info_2", "");
        details.put("extra_info_3", getTriggerSource());
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", (HashMap) details, EventBus.getDefault());
    }

    @Override
    public PermissionType permissionType() {
        return this.permissionKind;
    }

    public void postPermissionEvent() {
        Map additionalInfo = new HashMap();
        // permissionKind is sent as is, so listeners get null if it was never set.
        additionalInfo.put("permissionType", permissionKind);
        EventBus.getDefault().post(new PermissionCheckDone(additionalInfo));
    }

    public String prefixedName(String suffix) {
        // For example, prefixedName("PRE_ASK_POPUP") with key "contacts_user_permission" gives
        // "contacts_user_permission_PRE_ASK_POPUP".
        return this.getPermissionKey() + "_" + suffix;
    }

    public void trackClick(String view, String button) {
        // The trigger source travels as click_details_one, so each click is tied to what started
        // the prompt.
        Map clickDetails = Utils.newHashMapFour("buttonName", button, "viewName", view);
        clickDetails.put("click_details_one", getTriggerSource());
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", (HashMap) clickDetails, EventBus.getDefault());
    }

    public void setExtraInfo(Map extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The default does nothing. Subclasses that issue a system request override this to match
     * their request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * The default leaves the state as is. Subclasses re-read the system permission here.
     */
    @Override
    public void reInitialize() {

    }
}
