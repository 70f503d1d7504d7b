package app.crop;

import android.graphics.Bitmap;

import com.draviria.joyride.crop.OnCropListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Runnable, so delivery can be posted. Every listener gets the same bitmap, in list order.
 */
public final class CropSuccessNotifier implements Runnable {

  public final CropView owner;
  public final Bitmap result;

  @Override
  public final void run() {
    for (OnCropListener onCropListener : owner.this$0.listeners) {
      Intrinsics.checkExpressionValueIsNotNull(result, "result");
      onCropListener.onSuccess(result);
    }
  }

  public CropSuccessNotifier(CropView owner, Bitmap result) {
    this.owner = owner;
    this.result = result;
  }
}
