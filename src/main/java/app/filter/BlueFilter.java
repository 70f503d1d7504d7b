package app.filter;

import x0.a.a.a.a.p;

/**
 * Shares a single RgbFilterHolder filter with RedFilter and GreenFilter.
 */
public class BlueFilter<T extends p> extends FilterEffect {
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
        // Only this effect's own field is written, so the red and green settings survive. a is
        // called only while q is set.
        T filter = (T) value;
        filter.p = intensity;
        if (filter.q) {
            filter.a(filter.o, filter.p);
        }
    }
}
