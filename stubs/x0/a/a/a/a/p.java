// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageRGBFilter (l red, n green, p blue; q once initialised).
package x0.a.a.a.a;

public class p extends h {

    public int k = 0;
    public float l;
    public int m = 1;
    public float n;
    public int o = 2;
    public float p;
    public boolean q;

    public p() {
        this(1f, 1f, 1f);
    }

    public p(float red, float green, float blue) {
        l = red;
        n = green;
        p = blue;
    }

    @Override
    protected void onInitialized() {
        q = true;
        a(k, l);
        a(m, n);
        a(o, p);
    }
}
