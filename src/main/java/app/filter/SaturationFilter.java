package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Singleton wrapping its own GPUImageSaturationFilter instance, not shared with any other effect.
 */
public class SaturationFilter<T extends GPUImageSaturationFilter> extends FilterEffect {
    public static volatile SaturationFilter instance = null;

    public static SaturationFilter getInstance(){
        if(instance == null) {
            synchronized(SaturationFilter.class) {
                if(instance== null) {
                    instance = new SaturationFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Contrast;
        this.value = new GPUImageSaturationFilter();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in saturation, then always pushes it through setFloat.
        T filter = (T) value;
        filter.saturation = intensity;
        filter.setFloat(filter.saturationLocation, filter.saturation);
    }
}
