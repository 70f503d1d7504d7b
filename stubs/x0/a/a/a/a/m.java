// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageHighlightShadowFilter (l = shadows, n = highlights).
package x0.a.a.a.a;

public class m extends h {

    public int k = 0;
    public float l;
    public int m = 1;
    public float n;

    public m() {
        this(0f, 1f);
    }

    public m(float shadows, float highlights) {
        l = shadows;
        n = highlights;
        a(k, l);
        a(m, n);
    }
}
