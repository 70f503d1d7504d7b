package app.filter;

import x0.a.a.a.a.h;

public abstract class FilterEffect<T extends h> {

    public T value;

    /**
     * initFilter runs before any subclass field initializers, so implementations should only
     * assign value.
     */
    public FilterEffect(){
        initFilter();
    }

    // Creates the underlying filter; called from the constructor
    public abstract void initFilter();
    /**
     * The default intensity for each effect type is set in FilterEffects.applyDefaults.
     */
    public abstract void apply(float intensity);
}
