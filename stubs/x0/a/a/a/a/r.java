// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageSaturationFilter (l = saturation).
package x0.a.a.a.a;

public class r extends h {

    /** Uniform location. */
    public int k = 0;
    public float l;

    public r() {
        this(1f);
    }

    public r(float value) {
        l = value;
        a(k, l);
    }
}
