/*
 * Drives the storage-write permission through its states. initPermissionState reads the system
 * grant and a stored "already denied" flag, then loads the popup texts. trackSystemPopupShown logs
 * the system popup and asks Android with request code 104, and onRequestPermissionsResult turns
 * the answer into a new state. A permanent denial is written to PreferenceStore under the
 * permission name, so later runs start in the denied state with "Go to Settings" texts. State
 * changes go through setState and the inherited fields, which the manager's checkPermission reads
 * to pick the next step.
 */
package app.permission.prompt;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.JoyrideApplication;

import java.util.HashMap;
import java.util.Map;

import app.permission.PermissionState;
import app.domain.PopupType;
import app.support.AppUtils;
import app.support.PreferenceStore;
import app.util.Utils;

public class ExternalStoragePermission extends BaseUserPermission {
    @Override
    public void setExtraInfo(Map params) {
        // The map is stored even when null; the manager's checkPermission always passes a non-null
        // map, an empty one when the caller gave none.
        this.extraInfo = params;
        // A null map leaves the texts set by initPermissionState untouched.
        if (params == null) {
            return;
        }
        // Only a trigger_source of "tikTok" changes the description; any other value, or none,
        // gets the saving-images text, and the title is the same either way.
        if ("tikTok".equals(params.get("trigger_source"))) {
            title = "Allow Storage Permission?";
            description = "TikTok Sharing requires access to external storage";
        } else {
            title = "Allow Storage Permission?";
            description = "Saving images/Videos requires access to external storage";

        }
    }

    @Override
    public void initPermissionState() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasExternalStoragePermission = ContextCompat.checkSelfPermission(JoyrideApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                permissionState = PermissionState.PermissionGranted;
            } else {
                // This is true only after onRequestPermissionsResult saw a denial with no
                // rationale, so it tells a first request apart from a refusal the system will not
                // ask about again.
                boolean asked = PreferenceStore.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);

                //Initialize Blocking Before ask
                blockingTitle = "Allow Storage Permission?";
                blockingMessage = "Saving images/videos requires access to external storage.";
                blockingPositiveLabel = "Yes";
                blockingNegativeLabel = null;
                blockingType = PopupType.BlockNaggingStoragePermission;
                blockingIcon = -1;

                //Initialize NonBlocking Before ask
                nonBlockingTitle = "Allow Storage Permission?";
                nonBlockingMessage = "Saving images/Videos requires access to external storage. ";
                nonBlockingPositiveLabel = "Yes";
                nonBlockingNegativeLabel = "No Thanks!";
                nonBlockingType = PopupType.NonBlockNaggingStoragePermission;

                //Initialize Pre ask
                title = "Allow Storage Permission?";
                description = "Saving images/Videos requires access to external storage";
                positiveLabel = "Enable";
                negativeLabel = "No Thanks";
                preAskType = PopupType.PreAskStoragePermission;

                // After such a refusal, the blocking popup is rewritten to point to settings and
                // the state starts as denied instead of never-asked.
                if (asked) {
                    blockingMessage = "Saving images requires access to external storage in settings.";
                    blockingPositiveLabel = "Go to Settings";
                    blockingType = PopupType.BlockNaggingStoragePermissionDenied;
                    permissionState = PermissionState.PermissionSystemPopupDenied;
                } else {
                    permissionState = PermissionState.PermissionNeverAsked;
                }
            }
        } else {
            // Runtime permissions only exist from API 23 on
            permissionState = PermissionState.PermissionGranted;
        }
    }

    @Override
    public void openAppSettings() {
        // When Android would still show a rationale, the system dialog can be raised again, so the
        // popup is closed and the state moves back to the system-popup step instead of opening
        // settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                    AppUtils.getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.dismiss();
            setState(PermissionState.PermissionSystemPopupShown);
        } else {
            super.openAppSettings();
        }
    }

    @Override
    public void trackSystemPopupShown() {
        // This logs the system popup as shown, then makes the real runtime request if the grant is
        // still missing.
        HashMap params = Utils.newHashMapFour(
                "popupType", "permission_popup",
                "popupName", "save_file_user_permission_SYSTEM_POPUP");

        params.put("extraInfo", "");
        params.put("extra_info_2", "");
        // Only the third extra slot carries data, the value from getTriggerSource.
        params.put("extra_info_3", getTriggerSource());
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", params, org.greenrobot.eventbus.EventBus.getDefault());

        int hasExternalStoragePermission;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasExternalStoragePermission = ContextCompat.checkSelfPermission(JoyrideApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
                setState(PermissionState.PermissionGranted);
            } else {
                // Request code 104 must match the check in onRequestPermissionsResult and the case
                // in PermissionManager.dispatchPermissionResult, which routes the result back
                // here.
                ActivityCompat.requestPermissions(AppUtils.getCurrentActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                // This lets the manager post a UserPermissionAsked event while the system dialog
                // is up.
                protocol.userPermissionProtocolIsAskingPermission(this);
            }
        } else {
            setState(PermissionState.PermissionGranted);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored; the manager routes only 104 to this handler.
        if (requestCode == 104) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                trackClick("save_file_user_permission_SYSTEM_POPUP", "ALLOW");
                setState(PermissionState.PermissionGranted);
            } else {
                trackClick("save_file_user_permission_SYSTEM_POPUP", "DISALLOW");
                // A denial with the rationale still available is a soft no, and the user may be
                // asked again later.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        AppUtils.getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    setState(PermissionState.PermissionUserSkippedAsking);
                } else {
                    blockingMessage = "Saving images requires access to external storage in settings.";
                    blockingPositiveLabel = "Go to Settings";
                    blockingType = PopupType.BlockNaggingStoragePermissionDenied;

                    // Persisting the flag makes initPermissionState start in the denied state on
                    // the next run.
                    PreferenceStore.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    setState(PermissionState.PermissionSystemPopupDenied);
                }
            }
        }
    }

    @Override
    public void reInitialize() {
        // Unlike initPermissionState, there is no API-level check and no read of the stored flag,
        // so any result other than granted becomes the denied state, even for a permission never
        // asked.
        int hasExternalStoragePermission = ContextCompat.checkSelfPermission(JoyrideApplication.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            permissionState = PermissionState.PermissionGranted;
            // Only the granted branch notifies listeners here.
            postPermissionEvent();
        } else {
            permissionState = PermissionState.PermissionSystemPopupDenied;
        }
    }

    @Override
    public String getPermissionKey() {
        return "external_storage_permission";
    }

    @Override
    public boolean isBlockingCustomPopup() {
        // With false, the manager's ordinal-4 case falls through to the pre-ask or non-blocking
        // popups instead of the blocking one.
        return false;
    }

}
