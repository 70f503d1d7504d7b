/*
 * Lazily created singleton that drives the shadows setting of the GPUImageHighlightShadowFilter
 * from HighlightShadowFilterHolder, shared with HighlightFilter.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

public class ShadowFilter<T extends GPUImageHighlightShadowFilter> extends FilterEffect {
    public static volatile ShadowFilter instance = null;

    public static ShadowFilter getInstance(){
        if(instance == null) {
            synchronized(ShadowFilter.class) {
                if(instance== null) {
                    instance = new ShadowFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Shadow;
        // Taking the holder's filter rather than a new one is what lets shadows and highlights
        // both end up on a single filter object.
        this.value = HighlightShadowFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Writes only shadows, leaving the highlight value in highlights untouched. setFloat is always called, with no isInitialized
        // check.
        T filter = (T) value;
        filter.shadows = intensity;
        filter.setFloat(filter.shadowsLocation, filter.shadows);
    }
}
