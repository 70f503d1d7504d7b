package app.battle.analytics;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import k.a.a.util.ImageRequestManager;

/**
 * View helpers of the gift panel; the work is JoyrideUtils'.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** Moves the view by (x, y) from its laid-out place (JoyrideUtils' takes the place itself). */
    public static AnimatorSet playTranslateSetWithDelay(View view, int x, int y, int delay) {
        return JoyrideUtils.playTranslateSetWithDelay(view, view.getLeft() + x, view.getTop() + y, delay);
    }

    public static ImageRequestManager getGlideRequestManagerFromContext(Context context) {
        return JoyrideUtils.getGlideRequestManagerFromContext(context);
    }
}
