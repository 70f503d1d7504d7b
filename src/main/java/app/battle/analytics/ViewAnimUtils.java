package app.battle.analytics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

/**
 * Size and colour helpers of the game message views; the work is JoyrideUtils'.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static ValueAnimator animateHeight(View view, int targetHeight, int duration, JoyrideAnimationUtils.AnimationListener listener) {
        return JoyrideUtils.animateHeight(view, targetHeight, duration, listener);
    }

    public static ValueAnimator animateWidth(View view, int targetWidth, int duration) {
        return JoyrideUtils.animateWidth(view, targetWidth, duration);
    }

    public static int getColorOrDefault(Context context, int colorRes) {
        return JoyrideUtils.getColorOrDefault(context, colorRes);
    }
}
