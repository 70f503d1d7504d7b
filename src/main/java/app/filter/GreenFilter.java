package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * Shares a single RgbFilterHolder filter with RedFilter and BlueFilter.
 */
public class GreenFilter<T extends GPUImageRGBFilter> extends FilterEffect {
    public static volatile GreenFilter instance = null;

    public static GreenFilter getInstance(){
        if(instance == null) {
            synchronized(GreenFilter.class) {
                if(instance== null) {
                    instance = new GreenFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Green;
        this.value = RgbFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Only this effect's own field is written, so the red and blue settings survive. setFloat is
        // called only while isInitialized is set.
        T filter = (T) value;
        filter.green = intensity;
        if (filter.isInitialized) {
            filter.setFloat(filter.greenLocation, filter.green);
        }
    }
}
