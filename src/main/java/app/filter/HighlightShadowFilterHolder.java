package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

/**
 * The one highlight/shadow filter that the highlight and shadow effects share.
 */
public final class HighlightShadowFilterHolder {
    private static HighlightShadowFilterHolder instance;

    public final GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter();

    private HighlightShadowFilterHolder() {
    }

    public static synchronized HighlightShadowFilterHolder getInstance() {
        if (instance == null) {
            instance = new HighlightShadowFilterHolder();
        }
        return instance;
    }
}
