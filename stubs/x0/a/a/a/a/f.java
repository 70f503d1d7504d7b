// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageContrastFilter (l = contrast).
package x0.a.a.a.a;

public class f extends h {

    /** Uniform location. */
    public int k = 0;
    public float l;

    public f() {
        this(1.2f);
    }

    public f(float value) {
        l = value;
        a(k, l);
    }
}
