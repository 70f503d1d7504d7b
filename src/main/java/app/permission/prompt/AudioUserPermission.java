/*
 * Manages the microphone (RECORD_AUDIO) runtime permission on top of the base prompt state
 * machine. On construction it derives the starting state from the system check and a flag
 * persisted under the permission name. That flag is set true when the user denies without the
 * rationale option and reset to false on a later grant. The system request goes out with request
 * code 102, and its answer comes back through onRequestPermissionsResult, which moves the state to
 * granted, skipped or denied. A denial also swaps the blocking popup text to point at app
 * settings.
 */
package app.permission.prompt;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.JoyrideApplication;

import app.domain.PopupType;
import app.permission.PermissionState;
import app.support.AppUtils;
import app.support.PreferenceStore;

public class AudioUserPermission extends BaseUserPermission {

    @Override
    public String getPermissionKey() {
        return "audio_user_permission";
    }

    @Override
    public boolean allowsNonBlocking() {
        return true;
    }

    @Override
    public boolean isBlockingCustomPopup() {
        return false;
    }

    @Override
    public void configureForKey(String permissionKey) {
        // Matching ignores case. Any other trigger source, including "default" when none was
        // supplied, restores the general strings, so key-specific text from one trigger does not
        // carry into the next popup.
        if (permissionKey.equalsIgnoreCase("tcrush_join")) {
            title = "Play Trivia Crush!";
            description = "This is an audio-based game. Enable your mic so you can play";
            positiveLabel = "Enable Mic";
            negativeLabel = "Join as Watcher";
            preAskType = PopupType.PreAskAudioPermissionTCrush;
            preAskIcon = null;
        } else {
            setDefaultStrings();
        }
    }

    @Override
    public void initPermissionState() {
        // Below Android M, runtime permissions are granted at install, so the state is set to
        // granted without asking. This runs from the base constructor, before a caller can set
        // fields such as preAskEnabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                permissionState = PermissionState.PermissionGranted;
                // Clearing the flag on grant means a later revocation starts again from
                // never-asked rather than from the denied path.
                PreferenceStore.putBoolean(android.Manifest.permission.RECORD_AUDIO, false);
            } else {
                // The flag is true only after an earlier system denial without rationale, so the
                // user goes straight to the settings wording and the denied state.
                boolean previousBlockingDialogShown = PreferenceStore.getBoolean(android.Manifest.permission.RECORD_AUDIO, false);
                setDefaultStrings();
                if (previousBlockingDialogShown) {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To hangout and play with friends, please enable microphone access in settings.";
                    blockingType = PopupType.BlockNaggingAudioPermissionDenied;
                    permissionState = PermissionState.PermissionSystemPopupDenied;
                } else {
                    permissionState = PermissionState.PermissionNeverAsked;
                }
            }
        } else {
            permissionState = PermissionState.PermissionGranted;
        }
    }

    @Override
    public boolean isPreAskEnabled() {
        // Pre-ask is offered only when the caller enabled it and no permanent denial is stored.
        // Once the flag is set, the denied path falls through to the non-blocking settings popup
        // instead.
        if (!preAskEnabled) {
            return false;
        }
        boolean previousDialogShown = PreferenceStore.getBoolean(android.Manifest.permission.RECORD_AUDIO, false);
        return !previousDialogShown;
    }


    @Override
    public void openAppSettings() {
        // While Android would still show a rationale, the system dialog can still appear. So the
        // popup is dismissed and the flow returns to the system request; otherwise the base class
        // opens the app details screen.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.RECORD_AUDIO)) {
            this.dialog.dismiss();
            this.setState(PermissionState.PermissionSystemPopupShown);
        } else {
            super.openAppSettings();
        }
    }

    @Override
    public void trackSystemPopupShown() {
        // Analytics is posted first. An already-granted permission then short-circuits to granted,
        // which posts PermissionCheckDone without issuing a request.
        super.trackSystemPopupShown();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                this.setState(PermissionState.PermissionGranted);
            } else {
                // Request code 102 must match the check in onRequestPermissionsResult. The
                // protocol is then told this permission is asking.
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), new String[]{android.Manifest.permission.RECORD_AUDIO}, 102);
                this.protocol.userPermissionProtocolIsAskingPermission(this);
            }
        } else {
            this.setState(PermissionState.PermissionGranted);
        }
    }

    /**
     * Resets all three popup text sets to the general microphone wording. It is final, so the
     * constructor-time call from initPermissionState cannot be redirected by a subclass.
     */
    public final void setDefaultStrings() {
        //pre-ask popup
        title = "Play with Friends!";
        description = "Enable your mic so you can play and video chat with your friends";
        positiveLabel = "Enable Mic";
        negativeLabel = "No Thanks";
        preAskType = PopupType.PreAskAudioPermission;
        preAskIcon = null;

        //non blocking popup
        nonBlockingTitle = "Play with Friends!";
        nonBlockingMessage = "Enable your mic in settings so you can play and video chat with your friends";
        nonBlockingPositiveLabel = "Go to Settings";
        nonBlockingNegativeLabel = "Later";
        nonBlockingType = PopupType.NonBlockNaggingAudioPermission;
        nonBlockingIcon = -1;

        //blocking popup
        blockingTitle = "Allow Microphone Access to use Joyride";
        blockingMessage = "To hangout and play with friends, please enable microphone access on next screen.";
        blockingPositiveLabel = "Yes";
        blockingNegativeLabel = null;
        blockingType = PopupType.BlockNaggingAudioPermission;
        blockingIcon = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 102) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "ALLOW");
                this.setState(PermissionState.PermissionGranted);
            } else {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "DISALLOW");
                // If a rationale is still available, the user can be asked again, so the state
                // only becomes skipped. Otherwise the denial is permanent: the settings wording is
                // applied and the flag persisted before setState posts the outcome event.
                if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.RECORD_AUDIO)) {
                    this.setState(PermissionState.PermissionUserSkippedAsking);
                } else {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To hangout and play with friends, please enable microphone access in settings.";
                    blockingType = PopupType.BlockNaggingAudioPermissionDenied;
                    PreferenceStore.putBoolean(android.Manifest.permission.RECORD_AUDIO, true);
                    this.setState(PermissionState.PermissionSystemPopupDenied);
                }
            }
        }
    }

    @Override
    public void reInitialize() {
        // This only ever upgrades to granted, for example after returning from settings. A revoked
        // permission keeps whatever state it had.
        if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            permissionState = PermissionState.PermissionGranted;
        }
    }
}
