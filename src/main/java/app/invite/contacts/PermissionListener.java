/*
 * Waits for a single permission result, since keepListeningForever returns false. When the
 * contacts permission is granted, it posts submitOnTaskComplete to the main thread. Denial, and
 * grants of any other permission type, do nothing.
 */
package app.invite.contacts;

import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.permission.PermissionType;

public final class PermissionListener implements UserPermissionStatusListener {
    public final KeyWallFragment fragment;

    public PermissionListener(KeyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean keepListeningForever() {
        return false;
    }

    @Override
    public void onPermissionDenied(PermissionType permissionType) {
    }

    @Override
    public void onPermissionGranted(final PermissionType permissionType) {
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        Runnable submitOnContactsGranted = new Runnable() {
            @Override
            public final void run() {
                // The type check runs inside the posted Runnable, so a grant of another type still
                // posts a task that does nothing.
                if (permissionType == PermissionType.Contacts) {
                    KeyWallFragment.access$submitOnTaskComplete(PermissionListener.this.fragment);
                }
            }
        };
        mainExecutor.handler.post(submitOnContactsGranted);
    }
}
