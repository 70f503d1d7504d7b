/*
 * Callback for a crop attempt: it receives the resulting bitmap on success, or the exception on
 * failure.
 */
package com.draviria.joyride.crop;

import android.graphics.Bitmap;

public interface OnCropListener {
    void onFailure(Exception exc);

    void onSuccess(Bitmap bitmap);
}
