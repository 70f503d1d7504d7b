/*
 * Adapts a raw Consumer so each accepted value is cast to Bitmap and passed, with the stored
 * fragment, to SelfieDialogFragment's selfie-captured handler.
 */
package app.profile.dialog;

import android.graphics.Bitmap;

import androidx.core.util.Consumer;

public final class BitmapConsumer<T> implements Consumer {
    public final SelfieDialogFragment target;

    @Override
    public void accept(Object bitmap) {
        SelfieDialogFragment.Companion.onSelfieCaptured(this.target, (Bitmap) bitmap);
    }

    public BitmapConsumer(SelfieDialogFragment target) {
        this.target = target;
    }
}
