package app.filter;

import x0.a.a.a.a.m;

/**
 * Shares a single HighlightShadowFilterHolder filter with HighlightFilter.
 */
public class ShadowFilter<T extends m> extends FilterEffect {
    public static volatile ShadowFilter instance = null;

    public static ShadowFilter getInstance(){
        if(instance == null) {
            synchronized(ShadowFilter.class) {
                if(instance== null) {
                    instance = new ShadowFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Shadow;
        this.value = HighlightShadowFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Writes only l, leaving the highlight value in n untouched. a is always called, with no q
        // check.
        T filter = (T) value;
        filter.l = intensity;
        filter.a(filter.k, filter.l);
    }
}
