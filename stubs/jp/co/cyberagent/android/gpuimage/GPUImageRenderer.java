// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageRenderer; it holds the filter and draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRenderer {

    public GPUImageFilter filter;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }
}
