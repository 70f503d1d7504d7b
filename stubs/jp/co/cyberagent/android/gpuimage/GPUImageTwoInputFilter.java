// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageTwoInputFilter: the second input's bitmap and its texture id.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

    public Bitmap bitmap;
    public int filterSourceTexture2 = -1;
    /** The frame last shown through the second input. */
    public Bitmap lastBitmap;

    /** Sets the second input. */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        lastBitmap = bitmap;
    }
}
