/*
 * Lazily created singleton that drives the highlights setting of the GPUImageHighlightShadowFilter
 * held by HighlightShadowFilterHolder, the same filter object ShadowFilter uses.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

public class HighlightFilter<T extends GPUImageHighlightShadowFilter> extends FilterEffect {
    public static volatile HighlightFilter instance = null;

    /**
     * Double-checked locking on the volatile field; the first call constructs the object, whose
     * FilterEffect constructor runs initFilter.
     */
    public static HighlightFilter getInstance(){
        if(instance == null) {
            synchronized(HighlightFilter.class) {
                if(instance== null) {
                    instance = new HighlightFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Highlight;
        this.value = HighlightShadowFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Writes only highlights, leaving the shadow value in shadows untouched. setFloat is always called, with no isInitialized
        // check.
        T filter = (T) value;
        filter.highlights = intensity;
        filter.setFloat(filter.highlightsLocation, filter.highlights);
    }
}
