// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageSharpenFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {

    /** Uniform location. */
    public int sharpnessLocation = 0;
    public float sharpness;

    public GPUImageSharpenFilter() {
        this(0f);
    }

    public GPUImageSharpenFilter(float value) {
        sharpness = value;
        setFloat(sharpnessLocation, sharpness);
    }
}
