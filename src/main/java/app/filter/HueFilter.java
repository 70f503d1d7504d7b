package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;

/**
 * Has no type parameter, so apply casts value to GPUImageHueFilter directly.
 */
public class HueFilter extends FilterEffect {
    public static volatile HueFilter instance = null;

    public static HueFilter getInstance(){
        if(instance == null) {
            synchronized(HueFilter.class) {
                if(instance== null) {
                    instance = new HueFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Hue;
        // A fresh GPUImageHueFilter per singleton; it is not shared with any other effect.
        this.value = new GPUImageHueFilter();
    }

    @Override
    public void apply(float intensity){
        ((GPUImageHueFilter)value).setHue(intensity);
    }
}
