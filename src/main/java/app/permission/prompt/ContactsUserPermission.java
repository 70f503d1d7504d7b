/*
 * Handles the contacts (READ_CONTACTS) permission, extending the base flow with a guest sign-up
 * gate, a one-time onboarding pre-ask, and contact-sync bookkeeping. A flag persisted under the
 * permission name marks a permanent denial. It is set when the user denies without the rationale
 * option and cleared on grant; while set, it disables the base pre-ask and makes startup resume in
 * the denied state. The system request uses request code 100, and its result dismisses the
 * onboarding popup, updates the state and then calls AppManager.onResume.
 */
package app.permission.prompt;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;

import app.domain.ContactsSyncState;
import app.domain.PopupType;
import app.adjust.request.Notification.UserPermissionAsked;
import app.fue.FueManager;
import app.fue.FueStep;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.permission.PermissionState;
import app.popup.OnboardingDialog;
import app.support.AppUtils;
import app.support.PreferenceStore;
import org.greenrobot.eventbus.EventBus;

public class ContactsUserPermission extends BaseUserPermission {

    /**
     * Onboarding popup used for the first pre-ask. It is kept so the permission result can dismiss
     * it, and reset to null when the user declines or the result handler closes it.
     */
    public OnboardingDialog contactsPopup;

    @Override
    public void initPermissionState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                this.permissionState = PermissionState.PermissionGranted;
                PreferenceStore.putBoolean(android.Manifest.permission.READ_CONTACTS, false);
            } else {
                // Only the pre-ask and non-blocking texts are set, and only when the permission is
                // not granted. The blocking popup keeps the base defaults.
                boolean previousBlockingDialogShown = PreferenceStore.getBoolean(android.Manifest.permission.READ_CONTACTS, false);
                title = "Play with Friends!";
                description = "Enable contact permission so you can play and hang out with your friends";
                positiveLabel = "Find Friends";
                negativeLabel = "No Thanks";
                preAskType = PopupType.PreAskContactPermission;
                preAskIcon = null;

                nonBlockingTitle = "Play with Friends!";
                nonBlockingMessage = "Enable your contact permission in settings so you can play and video chat with your friends";
                nonBlockingPositiveLabel = "Go to Settings";
                nonBlockingNegativeLabel = "Later";
                nonBlockingType = PopupType.NonBlockNaggingContactPermission;
                nonBlockingIcon = -1;

                // A stored permanent denial starts the flow on the denied path. With the flag set,
                // that path skips pre-ask and shows the non-blocking settings popup.
                if (previousBlockingDialogShown) {
                    this.permissionState = PermissionState.PermissionSystemPopupDenied;
                } else {
                    this.permissionState = PermissionState.PermissionNeverAsked;
                }
            }
        } else {
            this.permissionState = PermissionState.PermissionGranted;
        }
    }

    @Override
    public boolean isPreAskEnabled() {
        if (!preAskEnabled) {
            return false;
        }
        boolean previousDialogShown = PreferenceStore.getBoolean(android.Manifest.permission.READ_CONTACTS, false);
        return !previousDialogShown;
    }

    @Override
    public boolean allowsNonBlocking() {
        return true;
    }

    @Override
    public void openAppSettings() {
        // While Android still offers a rationale, the system dialog can reappear. So the popup is
        // closed and the request is issued again instead of opening settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.READ_CONTACTS)) {
            this.dialog.dismiss();
            this.setState(PermissionState.PermissionSystemPopupShown);
        } else {
            super.openAppSettings();
        }
    }

    @Override
    public void showPreAskPopup() {
        // Guests get the sign-up popup instead. When it is shown, this returns with the state
        // unchanged, so the next checkAndProceed tries again.
        if (GuestLoginManager.getInstance().showSignupPopup((AppCompatActivity) AppUtils.getCurrentActivity(), GuestRegistrationSource.Contact)) {
            return;
        }
        // The custom onboarding popup is used until the pre-ask-shown check reports true. After
        // that, the base dialog with the texts set in initPermissionState is used.
        if (!AppUtils.isContactsPreAskShown()) {
            if (contactsPopup == null) {
                contactsPopup = new OnboardingDialog(AppUtils.getCurrentActivity(), OnboardingDialog.OnboardingType.JOIN_FRIENDS);
            }
            if (!contactsPopup.isShowing()) {
                contactsPopup.setAddFriendsClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting does not dismiss the onboarding popup;
                        // onRequestPermissionsResult closes it once the system answer arrives.
                        trackClick(prefixedName("PRE_ASK_POPUP"), positiveLabel);
                        setState(PermissionState.PermissionSystemPopupShown);
                    }
                });

                contactsPopup.setDoNotHaveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contactsPopup.dismiss();
                        trackClick(prefixedName("PRE_ASK_POPUP"), negativeLabel);
                        setState(PermissionState.PermissionUserSkippedAsking);
                        contactsPopup = null;
                    }
                });

                // The shown marker is written before display, so it is set even if the popup is
                // closed without a button press.
                PreferenceStore.putBoolean("android.permission.READ_CONTACTS_PRE_ASK_SHOWN", true);
                FueManager.getInstance().startStep(FueStep.ContactPreAsk);
                contactsPopup.show();
                EventBus.getDefault().post(new UserPermissionAsked(null));
            }
        } else {
            super.showPreAskPopup();
        }
    }

    @Override
    public void trackSystemPopupShown() {
        // The guest gate is repeated here because checkAndProceed and setState reach this path
        // directly, not only through the pre-ask.
        if (GuestLoginManager.getInstance().showSignupPopup((AppCompatActivity) AppUtils.getCurrentActivity(), GuestRegistrationSource.Contact)) {
            return;
        }
        // Contact sync is marked as started, analytics posted and the protocol notified before the
        // SDK check runs.
        AppManager.getInstance().setLaunchPadStatus(ContactsSyncState.Start);
        super.trackSystemPopupShown();
        protocol.userPermissionProtocolIsAskingPermission(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                this.setState(PermissionState.PermissionGranted);
            } else {
                // Request code 100 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), new String[]{android.Manifest.permission.READ_CONTACTS}, 100);
                this.protocol.userPermissionProtocolIsAskingPermission(this);
            }
        } else {
            this.setState(PermissionState.PermissionGranted);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This runs for every request code. Once the app is ready, any visible onboarding popup is
        // closed and dropped.
        if (AppUtils.isAppReady()) {
            if (contactsPopup != null && contactsPopup.isShowing()) {
                contactsPopup.dismiss();
                contactsPopup = null;
            }
        }

        if (requestCode == 100) {
            // An empty grant array, which Android delivers when the request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackClick(prefixedName("SYSTEM_POPUP"), "ALLOW");
                this.setState(PermissionState.PermissionGranted);
            } else {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "DISALLOW");
                // If a rationale is still available, the outcome is only a skip. Otherwise the
                // permanent-denial flag is stored before the denied state posts its event. Unlike
                // the microphone permission, no popup text changes here.
                if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.READ_CONTACTS)) {
                    this.setState(PermissionState.PermissionUserSkippedAsking);
                } else {
                    PreferenceStore.putBoolean(android.Manifest.permission.READ_CONTACTS, true);
                    this.setState(PermissionState.PermissionSystemPopupDenied);
                }
            }
        }
        // Called after every result, whatever the request code or outcome.
        AppManager.getInstance().onResume();
    }

    @Override
    public void reInitialize() {
        // Unlike the base default, this also downgrades. When the permission is missing, the state
        // becomes denied, so the next checkAndProceed takes the denied path instead of asking as
        // if new.
        if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            this.permissionState = PermissionState.PermissionGranted;
        } else {
            this.permissionState = PermissionState.PermissionSystemPopupDenied;
        }
    }

    @Override
    public String getPermissionKey() {
        return "contacts_user_permission";
    }

}
