package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * Shares a single RgbFilterHolder filter with GreenFilter and BlueFilter.
 */
public class RedFilter<T extends GPUImageRGBFilter> extends FilterEffect {
    public static volatile RedFilter instance = null;

    public static RedFilter getInstance(){
        if(instance == null) {
            synchronized(RedFilter.class) {
                if(instance== null) {
                    instance = new RedFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Red;
        this.value = RgbFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Only this effect's own field is written, so the green and blue settings survive. setFloat is
        // called only while isInitialized is set.
        T filter = (T) value;
        filter.red = intensity;
        if (filter.isInitialized) {
            filter.setFloat(filter.redLocation, filter.red);
        }
    }
}
