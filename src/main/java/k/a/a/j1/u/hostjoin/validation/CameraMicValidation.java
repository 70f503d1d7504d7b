package k.a.a.j1.u.hostjoin.validation;

import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;

import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

/**
 * cameraBlocked is only set inside validationFailureLevel and never reset, so isResolvable and the
 * texts follow the last check.
 */
public class CameraMicValidation implements ShowJoinValidation {
    public boolean cameraBlocked = false;

    @Override
    public FailureLevel validationFailureLevel(HostJoinValidator validator) {
        if (!PermissionManager.getInstance().isVideoCallAllowed()) {
            // The permission is granted but video calls are still not allowed, so a permission
            // prompt cannot fix this and isResolvable returns false.
            if (PermissionManager.getInstance().isVideoCallGranted()) {
                cameraBlocked = true;
            }
            return FailureLevel.ERROR;
        }

        return FailureLevel.NO_ISSUE;
    }

    @Override
    public void resolve() {
        // Asks for the VideoCall permission again.
        PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, true, false, null);
    }

    @Override
    public boolean isResolvable() {
        return !cameraBlocked;
    }

    @Override
    public String getFailureText() {
        if (cameraBlocked) return "Camera disabled by device policy, please enable to proceed.";
        return "Permission for Camera or microphone is missing. Without this you cannot join show";
    }

    @Override
    public String getResolveTip() {
        if (cameraBlocked) {
            return "Go to settings to enable it";
        } else {
            return "Enable Camera & Mic permission to join";
        }
    }
}
