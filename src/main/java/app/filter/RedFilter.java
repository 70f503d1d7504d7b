package app.filter;

import x0.a.a.a.a.p;

/**
 * Shares a single RgbFilterHolder filter with GreenFilter and BlueFilter.
 */
public class RedFilter<T extends p> extends FilterEffect {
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
        // Only this effect's own field is written, so the green and blue settings survive. a is
        // called only while q is set.
        T filter = (T) value;
        filter.l = intensity;
        if (filter.q) {
            filter.a(filter.k, filter.l);
        }
    }
}
