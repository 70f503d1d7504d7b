package app.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

/**
 * The one RGB filter that the red, green and blue effects share; each effect sets its own channel.
 */
public final class RgbFilterHolder {
    private static RgbFilterHolder instance;

    public final GPUImageRGBFilter filter = new GPUImageRGBFilter();

    private RgbFilterHolder() {
    }

    public static synchronized RgbFilterHolder getInstance() {
        if (instance == null) {
            instance = new RgbFilterHolder();
        }
        return instance;
    }
}
