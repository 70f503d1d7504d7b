package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public abstract class FilterEffect<T extends GPUImageFilter> {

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
