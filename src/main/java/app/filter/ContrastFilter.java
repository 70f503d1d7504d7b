package app.filter;

import x0.a.a.a.a.f;

/**
 * Singleton wrapping its own f instance.
 */
public class ContrastFilter<T extends f> extends FilterEffect {
    public static volatile ContrastFilter instance = null;

    public static ContrastFilter getInstance(){
        if(instance == null) {
            synchronized(ContrastFilter.class) {
                if(instance== null) {
                    instance = new ContrastFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Contrast;
        this.value = new f();
    }

    @Override
    public void apply(float intensity){
        // Stores the intensity in l, then always pushes it through a.
        T filter = (T) value;
        filter.l = intensity;
        filter.a(filter.k, filter.l);
    }
}
