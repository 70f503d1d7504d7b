// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageSaturationFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    /** Uniform location. */
    public int saturationLocation = 0;
    public float saturation;

    public GPUImageSaturationFilter() {
        this(1f);
    }

    public GPUImageSaturationFilter(float value) {
        saturation = value;
        setFloat(saturationLocation, saturation);
    }
}
