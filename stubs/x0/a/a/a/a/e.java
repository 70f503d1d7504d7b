// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageTwoInputFilter: o the second input's bitmap, m its texture id.
package x0.a.a.a.a;

import android.graphics.Bitmap;

public class e extends h {

    public Bitmap o;
    public int m = -1;
    /** The frame last shown through the second input. */
    public Bitmap v;

    /** Sets the second input. */
    public void a(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        o = bitmap;
        v = bitmap;
    }
}
