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

/**
 * Camera permission. The CAMERA preference is true only after the system dialog was denied with no
 * rationale left to show. Request code 101 is the one PermissionManager dispatches here.
 */
public class VideoPermission extends BaseUserPermission {

    @Override
    public String getPermissionKey() {
        return "video_user_permission";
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
        setDefaultStrings();
    }

    @Override
    public void initPermissionState() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                permissionState = PermissionState.PermissionGranted;
                PreferenceStore.putBoolean(android.Manifest.permission.CAMERA, false);
            } else {
                boolean previousBlockingDialogShown = PreferenceStore.getBoolean(android.Manifest.permission.CAMERA, false);
                setDefaultStrings();
                if (previousBlockingDialogShown) {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To video chat with friends, please enable camera access in settings.";
                    blockingType = PopupType.BlockNaggingVideoPermissionDenied;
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
        if (!preAskEnabled) {
            return false;
        }
        return !PreferenceStore.getBoolean(android.Manifest.permission.CAMERA, false);
    }

    @Override
    public void openAppSettings() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.CAMERA)) {
            this.dialog.dismiss();
            this.setState(PermissionState.PermissionSystemPopupShown);
        } else {
            super.openAppSettings();
        }
    }

    @Override
    public void trackSystemPopupShown() {
        super.trackSystemPopupShown();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.setState(PermissionState.PermissionGranted);
            } else {
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), new String[]{android.Manifest.permission.CAMERA}, 101);
                this.protocol.userPermissionProtocolIsAskingPermission(this);
            }
        } else {
            this.setState(PermissionState.PermissionGranted);
        }
    }

    public final void setDefaultStrings() {
        //pre-ask popup
        title = "Video Chat with Friends!";
        description = "Enable your camera so your friends can see you";
        positiveLabel = "Enable Camera";
        negativeLabel = "No Thanks";
        preAskType = PopupType.PreAskVideoPermission;
        preAskIcon = null;

        //non blocking popup
        nonBlockingTitle = "Video Chat with Friends!";
        nonBlockingMessage = "Enable your camera in settings so your friends can see you";
        nonBlockingPositiveLabel = "Go to Settings";
        nonBlockingNegativeLabel = "Later";
        nonBlockingType = PopupType.NonBlockNaggingVideoPermission;
        nonBlockingIcon = -1;

        //blocking popup
        blockingTitle = "Allow Camera Access to use Joyride";
        blockingMessage = "To video chat with friends, please enable camera access on next screen.";
        blockingPositiveLabel = "Yes";
        blockingNegativeLabel = null;
        blockingType = PopupType.BlockNaggingVideoPermission;
        blockingIcon = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "ALLOW");
                this.setState(PermissionState.PermissionGranted);
            } else {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "DISALLOW");
                if (ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), android.Manifest.permission.CAMERA)) {
                    this.setState(PermissionState.PermissionUserSkippedAsking);
                } else {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To video chat with friends, please enable camera access in settings.";
                    blockingType = PopupType.BlockNaggingVideoPermissionDenied;
                    PreferenceStore.putBoolean(android.Manifest.permission.CAMERA, true);
                    this.setState(PermissionState.PermissionSystemPopupDenied);
                }
            }
        }
    }

    @Override
    public void reInitialize() {
        if (ContextCompat.checkSelfPermission(JoyrideApplication.instance, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permissionState = PermissionState.PermissionGranted;
        }
    }
}
