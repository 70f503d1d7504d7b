package app.crop;

import android.graphics.Bitmap;

import com.draviria.joyride.crop.CropLayout;
import com.draviria.joyride.crop.OnCropListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Runnable, so delivery can be posted. Every listener gets the same bitmap, in list order.
 */
public final class CropSuccessNotifier implements Runnable {

  public final CropLayout owner;
  public final Bitmap result;

  @Override
  public final void run() {
    for (OnCropListener onCropListener : owner.getListeners()) {
      Intrinsics.checkExpressionValueIsNotNull(result, "result");
      onCropListener.onSuccess(result);
    }
  }

  public CropSuccessNotifier(CropLayout owner, Bitmap result) {
    this.owner = owner;
    this.result = result;
  }
}
