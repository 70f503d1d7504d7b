// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage, used under obfuscated names; not served here): GPUImageHueFilter (k = hue in degrees).
package x0.a.a.a.a;

public class n extends h {

    public float k;
    public int l = 0;

    public n() {
        this(90f);
    }

    public n(float hue) {
        a(hue);
    }

    /** Sets the hue, in degrees; the shader takes radians. */
    public void a(float hue) {
        k = hue;
        a(l, (float) Math.toRadians(hue % 360f));
    }
}
