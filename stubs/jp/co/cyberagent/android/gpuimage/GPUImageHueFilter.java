// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageHueFilter (hue in degrees).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {

    public float hue;
    public int hueLocation = 0;

    public GPUImageHueFilter() {
        this(90f);
    }

    public GPUImageHueFilter(float hue) {
        setHue(hue);
    }

    /** Sets the hue, in degrees; the shader takes radians. */
    public void setHue(float hue) {
        this.hue = hue;
        setFloat(hueLocation, (float) Math.toRadians(hue % 360f));
    }
}
