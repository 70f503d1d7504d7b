/*
 * Checks the video call permission that covers camera and microphone, and reports a missing one as
 * an error. If the permission is granted but video calls are still not allowed, it marks the
 * camera as blocked. That makes the failure unresolvable and switches both texts to a settings
 * hint. Resolving registers this object as a permission listener and prompts again. A grant hands
 * the stored validator's user group back to LaunchPadModel.
 */
package k.a.a.j1.u.hostjoin.validation;

import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import app.launchpad.LaunchPadModel;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

public class CameraMicValidation implements ShowJoinValidation, UserPermissionStatusListener {
    public boolean cameraBlocked = false;
    /**
     * Set by validationFailureLevel, and onPermissionGranted needs it, so resolve must follow a
     * validation run.
     */
    public HostJoinValidator validator;

    @Override
    public FailureLevel validationFailureLevel(HostJoinValidator validator) {
        this.validator = validator;
        if (!PermissionManager.getInstance().isVideoCallAllowed()) {
            // Granted but not allowed is read as a device block; nothing in this class resets the
            // flag, so it stays set for this instance.
            if (PermissionManager.getInstance().isVideoCallGranted()) {
                cameraBlocked = true;
            }
            return FailureLevel.ERROR;
        }

        return FailureLevel.NO_ISSUE;
    }

    @Override
    public void resolve() {
        // Asks for the VideoCall permission again; once it is granted the host checks run again
        // from the start, on to the ones after this.
        PermissionManager.getInstance().addListener(this, PermissionType.VideoCall);
        PermissionManager.getInstance().checkPermission(PermissionType.VideoCall, true, false, null);
    }

    @Override
    public void onPermissionGranted(PermissionType type) {
        // Passes the same user group back so the join checks can run again.
        LaunchPadModel.getInstance().validateHostJoin(validator.userGroup);
    }

    @Override
    public void onPermissionDenied(PermissionType type) {
    }

    @Override
    public boolean keepListeningForever() {
        return false;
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
