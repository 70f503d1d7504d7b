package app.permission.prompt;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.JoyrideApplication;

import java.util.ArrayList;
import java.util.List;

import app.domain.PopupType;
import app.permission.PermissionState;
import app.support.AppUtils;
import app.support.PreferenceStore;

/**
 * Camera and microphone together, for video calls. Both missing are asked with request code 105,
 * one missing with 106; granted means both are granted.
 */
public class VideoCallPermission extends BaseUserPermission {

    private static final String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO};
    private static final String DENIED_KEY = "video_call_permission_denied";

    @Override
    public String getPermissionKey() {
        return "video_call_user_permission";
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

    private boolean hasGrant(String permission) {
        return ContextCompat.checkSelfPermission(JoyrideApplication.instance, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the camera or the microphone is already granted. */
    public final boolean isAnyPermissionGranted() {
        return hasGrant(android.Manifest.permission.CAMERA) || hasGrant(android.Manifest.permission.RECORD_AUDIO);
    }

    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!hasGrant(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void initPermissionState() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (getMissingPermissions().isEmpty()) {
                permissionState = PermissionState.PermissionGranted;
                PreferenceStore.putBoolean(DENIED_KEY, false);
            } else {
                setDefaultStrings();
                if (PreferenceStore.getBoolean(DENIED_KEY, false)) {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To video chat with friends, please enable camera and microphone access in settings.";
                    blockingType = PopupType.BlockNaggingCameraAndMicPermissionDenied;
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
        return !PreferenceStore.getBoolean(DENIED_KEY, false);
    }

    @Override
    public void openAppSettings() {
        boolean canAskAgain = false;
        for (String permission : getMissingPermissions()) {
            canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), permission);
        }
        if (canAskAgain) {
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
            List<String> missing = getMissingPermissions();
            if (missing.isEmpty()) {
                this.setState(PermissionState.PermissionGranted);
            } else {
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), missing.toArray(new String[0]),
                        missing.size() == PERMISSIONS.length ? 105 : 106);
                this.protocol.userPermissionProtocolIsAskingPermission(this);
            }
        } else {
            this.setState(PermissionState.PermissionGranted);
        }
    }

    public final void setDefaultStrings() {
        //pre-ask popup
        title = "Hang out with Friends!";
        description = "Enable your camera and mic so you can video chat with your friends";
        positiveLabel = "Enable";
        negativeLabel = "No Thanks";
        preAskType = PopupType.PreAskHangOut;
        preAskIcon = null;

        //non blocking popup
        nonBlockingTitle = "Hang out with Friends!";
        nonBlockingMessage = "Enable your camera and mic in settings so you can video chat with your friends";
        nonBlockingPositiveLabel = "Go to Settings";
        nonBlockingNegativeLabel = "Later";
        nonBlockingType = PopupType.NonBlockNaggingCameraAndMicPermission;
        nonBlockingIcon = -1;

        //blocking popup
        blockingTitle = "Allow Camera and Microphone Access to use Joyride";
        blockingMessage = "To video chat with friends, please enable camera and microphone access on next screen.";
        blockingPositiveLabel = "Yes";
        blockingNegativeLabel = null;
        blockingType = PopupType.BlockNaggingCameraAndMicPermission;
        blockingIcon = -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 105 || requestCode == 106) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted && getMissingPermissions().isEmpty()) {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "ALLOW");
                this.setState(PermissionState.PermissionGranted);
            } else {
                this.trackClick(this.prefixedName("SYSTEM_POPUP"), "DISALLOW");
                boolean canAskAgain = false;
                for (String permission : getMissingPermissions()) {
                    canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(AppUtils.getCurrentActivity(), permission);
                }
                if (canAskAgain) {
                    this.setState(PermissionState.PermissionUserSkippedAsking);
                } else {
                    blockingPositiveLabel = "Go to Settings";
                    blockingMessage = "To video chat with friends, please enable camera and microphone access in settings.";
                    blockingType = PopupType.BlockNaggingCameraAndMicPermissionDenied;
                    PreferenceStore.putBoolean(DENIED_KEY, true);
                    this.setState(PermissionState.PermissionSystemPopupDenied);
                }
            }
        }
    }

    @Override
    public void reInitialize() {
        if (getMissingPermissions().isEmpty()) {
            permissionState = PermissionState.PermissionGranted;
        }
    }
}
