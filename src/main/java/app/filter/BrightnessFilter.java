package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;

/**
 * Singleton wrapping its own GPUImageBrightnessFilter instance.
 */
public class BrightnessFilter<T extends GPUImageBrightnessFilter> extends FilterEffect {
    public static volatile BrightnessFilter instance = null;

    public static BrightnessFilter getInstance(){
        if(instance == null) {
            synchronized(BrightnessFilter.class) {
                if(instance== null) {
                    instance = new BrightnessFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Brightness;
        this.value = new GPUImageBrightnessFilter();
    }

    @Override
    public void apply(float intensity){
        // Unlike the RGB filters, setFloat is called on every apply, with no isInitialized check.
        T filter = (T) value;
        filter.brightness = intensity;
        filter.setFloat(filter.brightnessLocation, filter.brightness);
    }
}
