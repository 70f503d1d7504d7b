package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * Shares a single RgbFilterHolder filter with RedFilter and GreenFilter.
 */
public class BlueFilter<T extends GPUImageRGBFilter> extends FilterEffect {
    public static volatile BlueFilter instance = null;

    public static BlueFilter getInstance(){
        if(instance == null) {
            synchronized(BlueFilter.class) {
                if(instance== null) {
                    instance = new BlueFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Blue;
        this.value = RgbFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Only this effect's own field is written, so the red and green settings survive. setFloat is
        // called only while isInitialized is set.
        T filter = (T) value;
        filter.blue = intensity;
        if (filter.isInitialized) {
            filter.setFloat(filter.blueLocation, filter.blue);
        }
    }
}
