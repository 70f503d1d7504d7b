// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageSepiaFilter (k = intensity at location n).
package x0.a.a.a.a;

public class s extends h {

    public float k;
    public int n = 0;

    public s() {
        this(1f);
    }

    public s(float intensity) {
        k = intensity;
        a(n, k);
    }
}
