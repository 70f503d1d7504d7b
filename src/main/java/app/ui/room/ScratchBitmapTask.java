/*
 * Crops a region of a ScratchImageView's scratch bitmap in the background and measures its
 * transparent-pixel ratio. Back on the UI thread, it stores that ratio as the reveal percent and
 * fires the view's reveal listeners.
 */
package app.ui.room;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.draviria.joyride.views.ScratchImageView;

import app.support.AppUtils;

/**
 * An {@link AsyncTask} for creating bitmap and calculating
 * the alpha channel ratio
 */
public class ScratchBitmapTask extends AsyncTask<Integer, Void, Float> {
  public final ScratchImageView view;

  public ScratchBitmapTask(ScratchImageView view) {
    this.view = view;
  }

  @Override public Float doInBackground(Integer... params) {
    try {
      // params are the region's x, y, width and height, in that order.
      Bitmap temp = Bitmap.createBitmap(
          view.scratchBitmap, params[0], params[1], params[2], params[3]);
      return AppUtils.transparentPixelRatio(temp);
    } finally {
      // Runs even if cropping throws, so the view always learns the task ended.
      ScratchImageView.onRevealTaskDone(view);
    }
  }

  @Override
  public void onPostExecute(Float result) {
    if (!view.isRevealed()) {
      float lastPercentReveal = view.revealPercent;
      view.revealPercent = result;
      if (lastPercentReveal != result
          && result >= 0.4
          && !view.revealThresholdReached) {
        view.revealThresholdReached = true;
        ScratchImageView.getRevealListener(view).onRevealPercentChangedListener(view);
      }
      if (view.isRevealed()) {
        ScratchImageView.getRevealListener(view)
            .onRevealed(view);
      }
    }
  }
}
