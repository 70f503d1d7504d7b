/*
 * Lazily created shared holder for one Bitmap and a ready flag.
 */
package app.pixel;

import android.graphics.Bitmap;

public class BitmapHolder {

    public boolean ready;
    public Bitmap bitmap;

    public static BitmapHolder instance;

    public static BitmapHolder getInstance() {
        if (instance == null) {
            instance = new BitmapHolder();
            instance.clear();
        }
        return instance;
    }

    /**
     * Clears only when the argument is true; the ready flag is not consulted.
     */
    public void clearIfReady(boolean clear) {
        if (clear) {
            clear();
        }
    }

    /**
     * Recycles the bitmap unless it is already recycled, then drops the reference so a later
     * caller cannot reuse a recycled bitmap.
     */
    public void clear() {
        ready = false;
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = null;
    }
}
