// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageBrightnessFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    /** Uniform location. */
    public int brightnessLocation = 0;
    public float brightness;

    public GPUImageBrightnessFilter() {
        this(0f);
    }

    public GPUImageBrightnessFilter(float value) {
        brightness = value;
        setFloat(brightnessLocation, brightness);
    }
}
