package app.filter;

import x0.a.a.a.a.m;

/**
 * Shares a single HighlightShadowFilterHolder filter with ShadowFilter.
 */
public class HighlightFilter<T extends m> extends FilterEffect {
    public static volatile HighlightFilter instance = null;

    public static HighlightFilter getInstance(){
        if(instance == null) {
            synchronized(HighlightFilter.class) {
                if(instance== null) {
                    instance = new HighlightFilter();
                }
            }
        }
        return instance;
    }

    @Override
    public void initFilter() {
        FilterEffects.EffectType type = FilterEffects.EffectType.Highlight;
        this.value = HighlightShadowFilterHolder.getInstance().filter;
    }

    @Override
    public void apply(float intensity){
        // Writes only n, leaving the shadow value in l untouched. a is always called, with no q
        // check.
        T filter = (T) value;
        filter.n = intensity;
        filter.a(filter.m, filter.n);
    }
}
