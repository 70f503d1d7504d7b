// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImage and its ScaleType.
package jp.co.cyberagent.android.gpuimage;

public class GPUImage {

    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }
}
