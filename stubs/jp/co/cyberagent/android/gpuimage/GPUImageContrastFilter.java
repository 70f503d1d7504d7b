// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageContrastFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    /** Uniform location. */
    public int contrastLocation = 0;
    public float contrast;

    public GPUImageContrastFilter() {
        this(1.2f);
    }

    public GPUImageContrastFilter(float value) {
        contrast = value;
        setFloat(contrastLocation, contrast);
    }
}
