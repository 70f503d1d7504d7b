package app.battle.analytics;

import android.content.Context;

import k.a.a.util.ImageRequestManager;

/**
 * Image request helpers; the work is JoyrideUtils'.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static ImageRequestManager getGlideRequestManagerFromContext(Context context) {
        return JoyrideUtils.getGlideRequestManagerFromContext(context);
    }
}
