/*
 * Click handler for the crop dialog's two buttons, chosen by actionId. 0 logs set_profile_picture
 * and starts a crop, 1 logs cancel and dismisses, and any other id throws a NullPointerException
 * on click.
 */
package app.profile.dialog;

import android.view.View;

import com.draviria.joyride.crop.CropLayout;

import app.ViewIds;

public final class ButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object dialog;

    public ButtonClickListener(int action, Object dialog) {
        this.actionId = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int id = this.actionId;
        if (id == 0) {
            ImageCropDialog.access$logButtonClick((ImageCropDialog) this.dialog, "set_profile_picture");
            // crop() runs only when an image is loaded; the cropped bitmap comes back through the
            // dialog's OnCropListener.
            if (((CropLayout) ((ImageCropDialog) this.dialog).findViewCached(ViewIds.crop_view)).hasImage()) {
                ((CropLayout) ((ImageCropDialog) this.dialog).findViewCached(ViewIds.crop_view)).crop();
            }
        } else if (id == 1) {
            ImageCropDialog.access$logButtonClick((ImageCropDialog) this.dialog, "cancel");
            ((ImageCropDialog) this.dialog).dismiss();
        } else {
            throw null;
        }
    }
}
