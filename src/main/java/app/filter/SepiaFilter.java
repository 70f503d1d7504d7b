package app.filter;

import x0.a.a.a.a.s;

/**
 * Singleton wrapping its own s instance.
 */
public class SepiaFilter<T extends s> extends FilterEffect {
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
        this.value = new s();
    }

    @Override
    public void apply(float intensity){
        // Here the stored field is k, while the value passed to a is paired with n.
        T filter = (T) value;
        filter.k = intensity;
        filter.a(filter.n, intensity);
    }
}
