package core.app.lib.ui.helpers;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.battle.analytics.JoyrideUtils;
import k.a.a.util.ImageRequestManager;

/**
 * Small view helpers of the game-show chat views: pop a view to a scale, shrink it away, and get
 * the image loader bound to a view's lifecycle.
 */
public final class ViewUtils {

    private static final long SCALE_DURATION_MS = 300L;

    private ViewUtils() {
    }

    /** Animates both axes to the given scale with a small overshoot. */
    public static void scaleView(View view, float scale) {
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION_MS)
                .setInterpolator(new OvershootInterpolator()).start();
    }

    /** Animates both axes to zero; the view stays attached and visible at zero size. */
    public static void shrinkViewToZero(View view) {
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).setDuration(SCALE_DURATION_MS)
                .setInterpolator(new AccelerateInterpolator()).start();
    }

    public static ImageRequestManager getGlideRequestManagerFromView(View view) {
        return JoyrideUtils.getGlideRequestManagerFromView(view);
    }
}
