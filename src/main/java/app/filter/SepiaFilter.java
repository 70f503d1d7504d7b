/*
 * Lazily created singleton wrapping its own GPUImageSepiaFilter, so FilterEffects can set the
 * sepia intensity from a float.
 */
package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaFilter<T extends GPUImageSepiaFilter> extends FilterEffect {
    public static volatile SepiaFilter instance = null;

    public static SepiaFilter getInstance(){
        if(instance == null) {
            synchronized(SepiaFilter.class) {
                if(instance== null) {
                    instance = new SepiaFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Sepia;
        // Runs during construction, before getInstance publishes the instance, so value is already
        // set by the time any caller sees it.
        this.value = new GPUImageSepiaFilter();
    }

    @Override
    public void apply(float intensity){
        // Here the stored field is intensity, while the value passed to setFloat is paired with intensityLocation.
        T filter = (T) value;
        filter.intensity = intensity;
        filter.setFloat(filter.intensityLocation, intensity);
    }
}
