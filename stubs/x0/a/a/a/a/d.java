// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageBrightnessFilter (l = brightness).
package x0.a.a.a.a;

public class d extends h {

    /** Uniform location. */
    public int k = 0;
    public float l;

    public d() {
        this(0f);
    }

    public d(float value) {
        l = value;
        a(k, l);
    }
}
