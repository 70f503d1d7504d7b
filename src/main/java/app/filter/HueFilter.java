package app.filter;

import x0.a.a.a.a.n;

/**
 * Has no type parameter, so apply casts value to n directly.
 */
public class HueFilter extends FilterEffect {
    public static volatile HueFilter instance = null;

    public static HueFilter getInstance(){
        if(instance == null) {
            synchronized(HueFilter.class) {
                if(instance== null) {
                    instance = new HueFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Hue;
        // A fresh n per singleton; it is not shared with any other effect.
        this.value = new n();
    }

    @Override
    public void apply(float intensity){
        ((n)value).a(intensity);
    }
}
