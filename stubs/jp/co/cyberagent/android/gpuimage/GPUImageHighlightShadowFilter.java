// Stand-in for the customised GPUImage library (jp.co.cyberagent.android.gpuimage; not served here): GPUImageHighlightShadowFilter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    public int shadowsLocation = 0;
    public float shadows;
    public int highlightsLocation = 1;
    public float highlights;

    public GPUImageHighlightShadowFilter() {
        this(0f, 1f);
    }

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
        setFloat(shadowsLocation, this.shadows);
        setFloat(highlightsLocation, this.highlights);
    }
}
