package app.filter;

import x0.a.a.a.a.m;

/**
 * The one highlight/shadow filter that the highlight and shadow effects share.
 */
public final class HighlightShadowFilterHolder {
    private static HighlightShadowFilterHolder instance;

    public final m filter = new m();

    private HighlightShadowFilterHolder() {
    }

    public static synchronized HighlightShadowFilterHolder getInstance() {
        if (instance == null) {
            instance = new HighlightShadowFilterHolder();
        }
        return instance;
    }
}
