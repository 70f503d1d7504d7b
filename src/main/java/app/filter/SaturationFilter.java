package app.filter;

import x0.a.a.a.a.r;

/**
 * Singleton wrapping its own r instance, not shared with any other effect.
 */
public class SaturationFilter<T extends r> extends FilterEffect {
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
        this.value = new r();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in l, then always pushes it through a.
        T filter = (T) value;
        filter.l = intensity;
        filter.a(filter.k, filter.l);
    }
}
