/*
 * Lazily created singleton that adapts a GPUImageContrastFilter to the FilterEffect interface, so
 * FilterEffects can look it up by EffectType.Contrast and set its contrast from a float.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

/**
 * Singleton wrapping its own GPUImageContrastFilter instance.
 */
public class ContrastFilter<T extends GPUImageContrastFilter> extends FilterEffect {
    public static volatile ContrastFilter instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the re-check under the lock stops two threads from both constructing one.
     */
    public static ContrastFilter getInstance(){
        if(instance == null) {
            synchronized(ContrastFilter.class) {
                if(instance== null) {
                    instance = new ContrastFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Contrast;
        this.value = new GPUImageContrastFilter();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in contrast, then always pushes it through setFloat.
        T filter = (T) value;
        filter.contrast = intensity;
        filter.setFloat(filter.contrastLocation, filter.contrast);
    }
}
