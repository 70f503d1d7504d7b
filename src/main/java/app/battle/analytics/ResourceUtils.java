package app.battle.analytics;

import android.content.Context;

/**
 * Resource lookups; the work is JoyrideUtils'.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColorOrDefault(Context context, int colorRes) {
        return JoyrideUtils.getColorOrDefault(context, colorRes);
    }
}
