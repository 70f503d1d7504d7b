/*
 * Starts a KYC proof upload from the camera or the gallery for a KycUploadFragment. Each path
 * checks the permission it needs and records an analytics event.
 */
package unnamed;

import android.view.View;

import app.kyc.flow.KycComponents;
import payout.kyc.ui.KycUploadFragment;
import app.permission.prompt.PermissionManager;
import app.permission.PermissionType;

public final class UploadSourceClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;
    public final Object components;

    public UploadSourceClickListener(int id, Object target, Object components) {
        this.id = id;
        this.target = target;
        this.components = components;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((KycUploadFragment) this.target).imageSource = KycUploadFragment.ImageSource.CAMERA;
                PermissionManager.getInstance().addListener((KycUploadFragment) this.target, PermissionType.Video);
                if (PermissionManager.getInstance().checkPermission(PermissionType.Video, true, false)) {
                    ((KycUploadFragment) this.target).launchCamera();
                }
                ((KycComponents) this.components).analytics.trackEvent("upload_with_camera", ((KycUploadFragment) this.target).proofUploadState);
                return;
            case 1:
                ((KycUploadFragment) this.target).imageSource = KycUploadFragment.ImageSource.GALLERY;
                PermissionManager.getInstance().addListener((KycUploadFragment) this.target, PermissionType.ExternalStorage);
                if (PermissionManager.getInstance().checkPermission(PermissionType.ExternalStorage, true, false)) {
                    ((KycUploadFragment) this.target).launchGallery();
                }
                ((KycComponents) this.components).analytics.trackEvent("upload_from_gallery", ((KycUploadFragment) this.target).proofUploadState);
                return;
            default:
                throw null;
        }
    }
}
