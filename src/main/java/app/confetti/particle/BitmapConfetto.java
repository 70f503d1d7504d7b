/*
 * Particle backed by a bitmap; its half width and half height are computed once at construction
 * from the bitmap's size.
 */
package app.confetti.particle;

import android.graphics.Bitmap;

public class BitmapConfetto extends Confetto {

  public final Bitmap bitmap;

  public final float halfWidth;
  public final float halfHeight;

  public BitmapConfetto(Bitmap bitmap) {
    this.bitmap = bitmap;
    halfWidth = bitmap.getWidth() / 2f;
    halfHeight = bitmap.getHeight() / 2f;
  }

}
