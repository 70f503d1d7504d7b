// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageSepiaFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

    public float intensity;
    public int intensityLocation = 0;

    public GPUImageSepiaFilter() {
        this(1f);
    }

    public GPUImageSepiaFilter(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, this.intensity);
    }
}
