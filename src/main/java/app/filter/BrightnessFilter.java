package app.filter;

import x0.a.a.a.a.d;

/**
 * Singleton wrapping its own d instance.
 */
public class BrightnessFilter<T extends d> extends FilterEffect {
    public static volatile BrightnessFilter instance = null;

    public static BrightnessFilter getInstance(){
        if(instance == null) {
            synchronized(BrightnessFilter.class) {
                if(instance== null) {
                    instance = new BrightnessFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Brightness;
        this.value = new d();
    }

    @Override
    public void apply(float intensity){
        // Unlike the RGB filters, a is called on every apply, with no q check.
        T filter = (T) value;
        filter.l = intensity;
        filter.a(filter.k, filter.l);
    }
}
