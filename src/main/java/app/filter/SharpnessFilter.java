/*
 * Lazily created singleton wrapping its own GPUImageSharpenFilter, so FilterEffects can set its
 * sharpness from a float; applyDefaults gives it 0.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class SharpnessFilter<T extends GPUImageSharpenFilter> extends FilterEffect {
    public static volatile SharpnessFilter instance = null;

    /**
     * Double-checked locking: a volatile instance plus a re-check under the class lock means at
     * most one SharpnessFilter is constructed.
     */
    public static SharpnessFilter getInstance(){
        if(instance == null) {
            synchronized(SharpnessFilter.class) {
                if(instance== null) {
                    instance = new SharpnessFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Sharpness;
        this.value = new GPUImageSharpenFilter();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in sharpness, then always pushes it through setFloat.
        T filter = (T) value;
        filter.sharpness = intensity;
        filter.setFloat(filter.sharpnessLocation, filter.sharpness);
    }
}
