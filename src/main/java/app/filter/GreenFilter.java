package app.filter;

import x0.a.a.a.a.p;

/**
 * Shares a single RgbFilterHolder filter with RedFilter and BlueFilter.
 */
public class GreenFilter<T extends p> extends FilterEffect {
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
        // Only this effect's own field is written, so the red and blue settings survive. a is
        // called only while q is set.
        T filter = (T) value;
        filter.n = intensity;
        if (filter.q) {
            filter.a(filter.m, filter.n);
        }
    }
}
