package app.filter;

import x0.a.a.a.a.t;

/**
 * Singleton wrapping its own t instance.
 */
public class SharpnessFilter<T extends t> extends FilterEffect {
    public static volatile SharpnessFilter instance = null;

    public static SharpnessFilter getInstance(){
        if(instance == null) {
            synchronized(SharpnessFilter.class) {
                if(instance== null) {
                    instance = new SharpnessFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Sharpness;
        this.value = new t();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in l, then always pushes it through a.
        T filter = (T) value;
        filter.l = intensity;
        filter.a(filter.k, filter.l);
    }
}
