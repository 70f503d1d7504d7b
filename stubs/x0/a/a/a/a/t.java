// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageSharpenFilter (l = sharpness).
package x0.a.a.a.a;

public class t extends h {

    /** Uniform location. */
    public int k = 0;
    public float l;

    public t() {
        this(0f);
    }

    public t(float value) {
        l = value;
        a(k, l);
    }
}
