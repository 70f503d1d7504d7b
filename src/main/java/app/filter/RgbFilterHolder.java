package app.filter;

import x0.a.a.a.a.p;

/**
 * The one RGB filter that the red, green and blue effects share; each effect sets its own channel.
 */
public final class RgbFilterHolder {
    private static RgbFilterHolder instance;

    public final p filter = new p();

    private RgbFilterHolder() {
    }

    public static synchronized RgbFilterHolder getInstance() {
        if (instance == null) {
            instance = new RgbFilterHolder();
        }
        return instance;
    }
}
